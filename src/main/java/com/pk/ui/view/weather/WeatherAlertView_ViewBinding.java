/*
 * Lets WeatherAlertView bind from its own children or from another source view. unbind() may run
 * once and throws on a second call.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

/**
 * Fills WeatherAlertView's text and clickable area from its inflated children and clears them on
 * unbind.
 */
public class WeatherAlertView_ViewBinding implements Unbinder {
  private WeatherAlertView target;

  @UiThread
  public WeatherAlertView_ViewBinding(WeatherAlertView target) {
    // The view is its own source, so its layout must be inflated first.
    this(target, target);
  }

  @UiThread
  public WeatherAlertView_ViewBinding(WeatherAlertView target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    // The clickable area is taken as a plain View with no cast, so a view of any type under
    // R.id.clickable_area fits.
    target.mClickableArea = Utils.findRequiredView(source, R.id.clickable_area, "field 'mClickableArea'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherAlertView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mClickableArea = null;
  }
}
