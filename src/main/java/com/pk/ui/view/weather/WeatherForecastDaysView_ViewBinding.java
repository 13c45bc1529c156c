/*
 * Binds the days array of WeatherForecastDaysView to its seven tile views and clears it on unbind;
 * binding fails if any tile id is missing or is not a WeatherGlanceView.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherForecastDaysView_ViewBinding implements Unbinder {
  private WeatherForecastDaysView target;

  @UiThread
  public WeatherForecastDaysView_ViewBinding(WeatherForecastDaysView target) {
    this(target, target);
  }

  @UiThread
  public WeatherForecastDaysView_ViewBinding(WeatherForecastDaysView target, View source) {
    this.target = target;

    // Array order follows the ids day_zero to day_six, so days[0] is the tile that the days view
    // labels as today.
    target.days = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.day_zero, "field 'days'", WeatherGlanceView.class),
        Utils.findRequiredViewAsType(source, R.id.day_one, "field 'days'", WeatherGlanceView.class),
        Utils.findRequiredViewAsType(source, R.id.day_two, "field 'days'", WeatherGlanceView.class),
        Utils.findRequiredViewAsType(source, R.id.day_three, "field 'days'", WeatherGlanceView.class),
        Utils.findRequiredViewAsType(source, R.id.day_four, "field 'days'", WeatherGlanceView.class),
        Utils.findRequiredViewAsType(source, R.id.day_five, "field 'days'", WeatherGlanceView.class),
        Utils.findRequiredViewAsType(source, R.id.day_six, "field 'days'", WeatherGlanceView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherForecastDaysView target = this.target;
    // Only one unbind is allowed per instance; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.days = null;
  }
}
