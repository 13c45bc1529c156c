/*
 * Connects the six circle-view fields of WeatherTodayDetailsView to children of a source view, and
 * later clears them. The constructor stores the target and then resolves each id under the source.
 * unbind drops the target before clearing the fields.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherTodayDetailsView_ViewBinding implements Unbinder {
  private WeatherTodayDetailsView target;

  @UiThread
  public WeatherTodayDetailsView_ViewBinding(WeatherTodayDetailsView target) {
    // With one argument the view is its own lookup root, which suits a view that inflates its
    // layout into itself.
    this(target, target);
  }

  @UiThread
  public WeatherTodayDetailsView_ViewBinding(WeatherTodayDetailsView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the child is not a WeatherTodayDetailsCircleView,
    // and the quoted field name appears in that error.
    target.mPrecipitation = Utils.findRequiredViewAsType(source, R.id.info_precipitation, "field 'mPrecipitation'", WeatherTodayDetailsCircleView.class);
    target.mHumidity = Utils.findRequiredViewAsType(source, R.id.info_humidity, "field 'mHumidity'", WeatherTodayDetailsCircleView.class);
    target.mWindSpeed = Utils.findRequiredViewAsType(source, R.id.info_wind_speed, "field 'mWindSpeed'", WeatherTodayDetailsCircleView.class);
    target.mWindDirection = Utils.findRequiredViewAsType(source, R.id.info_wind_direction, "field 'mWindDirection'", WeatherTodayDetailsCircleView.class);
    target.mWindGust = Utils.findRequiredViewAsType(source, R.id.info_wind_gust, "field 'mWindGust'", WeatherTodayDetailsCircleView.class);
    target.mPressure = Utils.findRequiredViewAsType(source, R.id.info_pressure, "field 'mPressure'", WeatherTodayDetailsCircleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherTodayDetailsView target = this.target;
    // A null target means unbind has already run, so a second call throws IllegalStateException
    // rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrecipitation = null;
    target.mHumidity = null;
    target.mWindSpeed = null;
    target.mWindDirection = null;
    target.mWindGust = null;
    target.mPressure = null;
  }
}
