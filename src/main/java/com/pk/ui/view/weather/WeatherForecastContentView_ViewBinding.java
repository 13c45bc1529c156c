/*
 * Fills the thirteen view fields of WeatherForecastContentView from its inflated layout and clears
 * them again on unbind. ButterKnife.bind(view) creates this class with the view as both target and
 * source, so each id is searched for among the view's own children. That is why the view's
 * constructor inflates its layout before calling bind. unbind may run only once per instance.
 */
package com.pk.ui.view.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;

public class WeatherForecastContentView_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the view; it becomes null after unbind, and that null is what
   * marks the bindings as cleared.
   */
  private WeatherForecastContentView target;

  @UiThread
  public WeatherForecastContentView_ViewBinding(WeatherForecastContentView target) {
    // The single-argument form searches the target view itself for the child views.
    this(target, target);
  }

  @UiThread
  public WeatherForecastContentView_ViewBinding(WeatherForecastContentView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or if the view is not of the
    // given class; the quoted field name appears in that error message.
    target.mForecastTemperatureSign = Utils.findRequiredViewAsType(source, R.id.forecast_temperature_sign, "field 'mForecastTemperatureSign'", WeatherIconsTextView.class);
    target.mForecastDayDate = Utils.findRequiredViewAsType(source, R.id.forecast_day_date, "field 'mForecastDayDate'", TextView.class);
    target.mForecastHigh = Utils.findRequiredViewAsType(source, R.id.forecast_temperature_high, "field 'mForecastHigh'", TextView.class);
    target.mForecastLow = Utils.findRequiredViewAsType(source, R.id.forecast_temperature_low, "field 'mForecastLow'", TextView.class);
    target.mForecastShortSummary = Utils.findRequiredViewAsType(source, R.id.forecast_short_summary, "field 'mForecastShortSummary'", TextView.class);
    target.mForecastPrecip = Utils.findRequiredViewAsType(source, R.id.forecast_precipitation, "field 'mForecastPrecip'", TextView.class);
    // All seven day summaries must exist in the layout, because the content view builds its
    // summary list from exactly these seven fields.
    target.forecastDaySummary0 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_0, "field 'forecastDaySummary0'", TextView.class);
    target.forecastDaySummary1 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_1, "field 'forecastDaySummary1'", TextView.class);
    target.forecastDaySummary2 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_2, "field 'forecastDaySummary2'", TextView.class);
    target.forecastDaySummary3 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_3, "field 'forecastDaySummary3'", TextView.class);
    target.forecastDaySummary4 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_4, "field 'forecastDaySummary4'", TextView.class);
    target.forecastDaySummary5 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_5, "field 'forecastDaySummary5'", TextView.class);
    target.forecastDaySummary6 = Utils.findRequiredViewAsType(source, R.id.forecast_day_summary_6, "field 'forecastDaySummary6'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherForecastContentView target = this.target;
    // A second unbind call fails here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the instance is already marked unbound while it drops the view
    // references.
    this.target = null;

    // After this point, the view's methods that touch these fields must not be called.
    target.mForecastTemperatureSign = null;
    target.mForecastDayDate = null;
    target.mForecastHigh = null;
    target.mForecastLow = null;
    target.mForecastShortSummary = null;
    target.mForecastPrecip = null;
    target.forecastDaySummary0 = null;
    target.forecastDaySummary1 = null;
    target.forecastDaySummary2 = null;
    target.forecastDaySummary3 = null;
    target.forecastDaySummary4 = null;
    target.forecastDaySummary5 = null;
    target.forecastDaySummary6 = null;
  }
}
