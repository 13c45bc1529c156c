/*
 * Connects the two WeatherToolbarView fields to children of a source view, and clears them on
 * unbind.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherToolbarView_ViewBinding implements Unbinder {
  private WeatherToolbarView target;

  @UiThread
  public WeatherToolbarView_ViewBinding(WeatherToolbarView target) {
    // The view is its own lookup root, because it inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public WeatherToolbarView_ViewBinding(WeatherToolbarView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the child has the wrong type, and names the field
    // in the error.
    target.mTemperatureValue = Utils.findRequiredViewAsType(source, R.id.temperature_value, "field 'mTemperatureValue'", TextView.class);
    target.mTemperatureSign = Utils.findRequiredViewAsType(source, R.id.temperature_sign, "field 'mTemperatureSign'", WeatherIconsTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherToolbarView target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTemperatureValue = null;
    target.mTemperatureSign = null;
  }
}
