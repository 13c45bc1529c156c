/*
 * Connects the seven view fields of WeatherTodayView to children of a source view, and clears them
 * on unbind. The constructor stores the target and then resolves each id. unbind takes the target,
 * clears the stored reference, and then sets every field to null.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherTodayView_ViewBinding implements Unbinder {
  private WeatherTodayView target;

  @UiThread
  public WeatherTodayView_ViewBinding(WeatherTodayView target) {
    // The view is its own lookup root, because it inflates its layout into itself.
    this(target, target);
  }

  @UiThread
  public WeatherTodayView_ViewBinding(WeatherTodayView target, View source) {
    this.target = target;

    // The icon field must be a WeatherIconsTextView, while the others need only be a TextView; a
    // missing id or a wrong type throws an error that names the field.
    target.mTemperatureSign = Utils.findRequiredViewAsType(source, R.id.temperature_sign, "field 'mTemperatureSign'", WeatherIconsTextView.class);
    target.mMainTemperature = Utils.findRequiredViewAsType(source, R.id.temperature_main, "field 'mMainTemperature'", TextView.class);
    target.mMainTemperatureUnits = Utils.findRequiredViewAsType(source, R.id.temperature_main_units, "field 'mMainTemperatureUnits'", TextView.class);
    target.mOtherTemperature = Utils.findRequiredViewAsType(source, R.id.temperature_other, "field 'mOtherTemperature'", TextView.class);
    target.mOtherTemperatureUnits = Utils.findRequiredViewAsType(source, R.id.temperature_other_units, "field 'mOtherTemperatureUnits'", TextView.class);
    target.mCurrentLocation = Utils.findRequiredViewAsType(source, R.id.current_location, "field 'mCurrentLocation'", TextView.class);
    target.mTodayForecast = Utils.findRequiredViewAsType(source, R.id.today_forecast, "field 'mTodayForecast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherTodayView target = this.target;
    // A null target shows that the bindings were already cleared, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind is caught by the check
    // above.
    this.target = null;

    target.mTemperatureSign = null;
    target.mMainTemperature = null;
    target.mMainTemperatureUnits = null;
    target.mOtherTemperature = null;
    target.mOtherTemperatureUnits = null;
    target.mCurrentLocation = null;
    target.mTodayForecast = null;
  }
}
