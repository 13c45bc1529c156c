/*
 * Binds the title, value and MPH label of WeatherTodayDetailsCircleView from its inflated layout
 * and nulls them on unbind; each id must be present as a TextView, or binding throws.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherTodayDetailsCircleView_ViewBinding implements Unbinder {
  private WeatherTodayDetailsCircleView target;

  @UiThread
  public WeatherTodayDetailsCircleView_ViewBinding(WeatherTodayDetailsCircleView target) {
    // Uses the view itself as the place to search for the three labels.
    this(target, target);
  }

  @UiThread
  public WeatherTodayDetailsCircleView_ViewBinding(WeatherTodayDetailsCircleView target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mTitle'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.info_value, "field 'mValue'", TextView.class);
    target.mMPH = Utils.findRequiredViewAsType(source, R.id.info_mph, "field 'mMPH'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherTodayDetailsCircleView target = this.target;
    // A second unbind on the same instance throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mValue = null;
    target.mMPH = null;
  }
}
