/*
 * Connects WeatherFragment's view fields to the views in its inflated layout, then disconnects
 * them. The constructor finds each id under the source view and casts it to the field's type where
 * one is needed; a missing id or a wrong type makes the lookup throw, and the error message names
 * the field. unbind nulls every field and works once per binding; a second call throws
 * IllegalStateException.
 */
package com.pk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pk.R;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.ui.view.GetAppView;
import com.pk.ui.view.MessageView;
import com.pk.ui.view.weather.WeatherAlertView;
import com.pk.ui.view.weather.WeatherForecastContentView;
import com.pk.ui.view.weather.WeatherForecastDaysView;
import com.pk.ui.view.weather.WeatherTodayDetailsView;
import com.pk.ui.view.weather.WeatherTodayView;

public class WeatherFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is what marks the bindings as cleared.
   */
  private WeatherFragment target;

  @UiThread
  public WeatherFragment_ViewBinding(WeatherFragment target, View source) {
    this.target = target;

    // Each description string appears only in the error thrown when the view is missing or has the
    // wrong type.
    target.mTodayView = Utils.findRequiredViewAsType(source, R.id.today_view, "field 'mTodayView'", WeatherTodayView.class);
    target.mWeatherAlertView = Utils.findRequiredViewAsType(source, R.id.weather_alert_view, "field 'mWeatherAlertView'", WeatherAlertView.class);
    target.mGetAppView = Utils.findRequiredViewAsType(source, R.id.get_app_view, "field 'mGetAppView'", GetAppView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad, "field 'mAdView'", DFPBannerAdView.class);
    target.mTodayDetailsView = Utils.findRequiredViewAsType(source, R.id.today_details_view, "field 'mTodayDetailsView'", WeatherTodayDetailsView.class);
    target.mForecastDaysView = Utils.findRequiredViewAsType(source, R.id.forecast_days_view, "field 'mForecastDaysView'", WeatherForecastDaysView.class);
    target.mForecastContentView = Utils.findRequiredViewAsType(source, R.id.forecast_content_view, "field 'mForecastContentView'", WeatherForecastContentView.class);
    // mViewRadar, mWeatherView and mLoadingView are declared as plain View, so they are looked up
    // without a type cast.
    target.mViewRadar = Utils.findRequiredView(source, R.id.info_view_radar, "field 'mViewRadar'");
    target.mForecastButton = Utils.findRequiredViewAsType(source, R.id.info_view_forecast, "field 'mForecastButton'", Button.class);
    target.mMapsButton = Utils.findRequiredViewAsType(source, R.id.info_view_maps, "field 'mMapsButton'", Button.class);
    target.mWeatherView = Utils.findRequiredView(source, R.id.weather_view, "field 'mWeatherView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mMessageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'mMessageView'", MessageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears target before nulling the fields, so any later unbind hits the guard above.
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree, so the fragment no
    // longer holds views from a destroyed layout.
    target.mTodayView = null;
    target.mWeatherAlertView = null;
    target.mGetAppView = null;
    target.mAdView = null;
    target.mTodayDetailsView = null;
    target.mForecastDaysView = null;
    target.mForecastContentView = null;
    target.mViewRadar = null;
    target.mForecastButton = null;
    target.mMapsButton = null;
    target.mWeatherView = null;
    target.mLoadingView = null;
    target.mMessageView = null;
  }
}
