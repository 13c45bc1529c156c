/*
 * Shows the weather screen. Each resume shows the loading view and starts a new fetch, and the
 * result puts the screen into exactly one of three states through the show* helpers: loading,
 * weather content or a message. onViewCreated binds the views and sets up extras that depend on
 * the station: the get-app banner, links that open the forecast and maps outside the app, and
 * radar visibility, which follows Play services availability. A fetched response is turned into a
 * City through a callback, and all view binding then runs on the UI thread. The city's forecast
 * days are kept so the day strip and the unit switch can update the views later.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.synevo.ui.fragment.PapyrusToolbarFragment;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Prefs;
import com.pk.data.model.City;
import com.pk.data.model.DfpAd;
import com.pk.data.model.ForecastDay;
import com.pk.data.model.WeatherResponse;
import com.pk.ui.activity.RadarActivity;
import com.pk.ui.activity.WeatherAlertListActivity;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.ui.view.GetAppView;
import com.pk.ui.view.MessageView;
import com.pk.ui.view.weather.WeatherAlertView;
import com.pk.ui.view.weather.WeatherForecastContentView;
import com.pk.ui.view.weather.WeatherForecastDaysView;
import com.pk.ui.view.weather.WeatherTodayDetailsView;
import com.pk.ui.view.weather.WeatherTodayView;

import java.util.List;

public class WeatherFragment extends PapyrusToolbarFragment implements WeatherForecastDaysView.Listener, WeatherTodayView.Listener {

    @BindView(R.id.today_view)
    WeatherTodayView mTodayView;
    @BindView(R.id.weather_alert_view)
    WeatherAlertView mWeatherAlertView;
    @BindView(R.id.get_app_view)
    GetAppView mGetAppView;
    @BindView(R.id.ad)
    DFPBannerAdView mAdView;
    @BindView(R.id.today_details_view)
    WeatherTodayDetailsView mTodayDetailsView;
    @BindView(R.id.forecast_days_view)
    WeatherForecastDaysView mForecastDaysView;
    @BindView(R.id.forecast_content_view)
    WeatherForecastContentView mForecastContentView;
    @BindView(R.id.info_view_radar)
    View mViewRadar;
    @BindView(R.id.info_view_forecast)
    Button mForecastButton;
    @BindView(R.id.info_view_maps)
    Button mMapsButton;
    @BindView(R.id.weather_view)
    View mWeatherView;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.message_view)
    MessageView mMessageView;

    /**
     * Null until the first onWeatherFetched binding runs on the UI thread; dayIndexSelected and
     * switchUnits read it, so they expect the weather to be bound already.
     */
    private List<ForecastDay> mForecasts;

    /**
     * Both factories return a fresh fragment with no arguments; everything it shows comes from
     * App's station and the weather fetch.
     */
    public static WeatherFragment newInstance() { return new WeatherFragment(); }

    public static WeatherFragment getInstance() { return new WeatherFragment(); }

    @Override
    protected int getLayoutRes() { return R.layout.fragment_weather; }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Fills the message view with the no-weather text before any fetch result arrives; which
        // of the three views is visible is decided later, from onResume.
        mMessageView.bindNoWeather();
        // The banner is shown only when the station names a non-empty weatherPackage; otherwise
        // its visibility is left as the layout sets it.
        if (weatherAppExists()) {
            mGetAppView.setVisibility(View.VISIBLE);
            mGetAppView.refresh();
        }
        /**
         * If user doesn't have play services don't show radar view
         */
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(view.getContext()) != ConnectionResult.SUCCESS) {
            // Any result other than SUCCESS hides the radar, including a result that only asks for
            // an update.
            mViewRadar.setVisibility(View.GONE);
        } else {
            mViewRadar.setVisibility(View.VISIBLE);
        }

        // Each button becomes visible only if its station link is non-empty. The link is captured
        // in a final local, so a click opens that exact URL with ACTION_VIEW in whatever app
        // handles it.
        if (App.get().getStation() != null) {
            final String forecast = App.get().getStation().forecastLink;
            final String maps = App.get().getStation().mapsLink;

            if (!TextUtils.isEmpty(forecast)) {
                mForecastButton.setVisibility(View.VISIBLE);
                mForecastButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(forecast));
                        getContext().startActivity(i);
                    }
                });
            }
            if (!TextUtils.isEmpty(maps)) {
                mMapsButton.setVisibility(View.VISIBLE);
                mMapsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(maps));
                        getContext().startActivity(i);
                    }
                });
            }
        }
    }

    @Override
    public void configureToolbar(final PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.item_weather));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the banner again on every resume, after the first refresh in onViewCreated.
        if (weatherAppExists()) {
            mGetAppView.refresh();
        }
        // Every resume shows the loading view and fetches again, so coming back to the screen
        // rebinds all views from a new response.
        showLoadingView();
        getWeather();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //region Life Cycle

    private void getWeather() {
        // A success that carries a null response goes through otherwise(). otherwise() picks the
        // message by connectivity: no-weather text when connected, no-network text when offline.
        Wordpress.fetchWeather(new TribCallback<WeatherResponse>() {
            @Override
            public void onSuccess(final WeatherResponse response) {
                mLoadingView.setVisibility(View.GONE);
                if (null != response) {
                    onWeatherFetched(response);
                } else {
                    otherwise();
                }
            }

            @Override
            public void otherwise() {
                mLoadingView.setVisibility(View.GONE);
                if (App.isNetworkConnected()) {
                    mMessageView.bindNoWeather();
                    showMessageView();
                } else {
                    mMessageView.bindNoNetwork();
                    showMessageView();
                }
            }
        });
    }

    /**
     * The City arrives through a ValueCallback, and all binding is posted with PapyrusExecutor.ui
     * so it runs on the UI thread whichever thread delivers the value.
     */
    public void onWeatherFetched(final WeatherResponse response) {
        response.getCity(new ValueCallback<City>() {
            @Override
            public void onReceiveValue(final City value) {
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        mForecasts = value.forecast.days;
                        // Passes this fragment as the listener, so a unit switch made in the today
                        // view calls back into switchUnits.
                        mTodayView.bind(response, WeatherFragment.this);

                        // The ad unit id is the dfp_id string followed by ".weather"; for an id
                        // "abc" the unit is "abc.weather".
                        mAdView.bind(new DfpAd(Res.string(R.string.dfp_id) + ".weather", "", null), "weather", "", false);

                        mTodayDetailsView.bind(response);

                        // The days strip and the content view get the same list before
                        // selectToday, so both are populated when today is selected.
                        mForecastDaysView.bind(WeatherFragment.this, mForecasts);
                        mForecastContentView.bind(mForecasts);
                        mForecastDaysView.selectToday();
                        // The alert view is shown first and then hidden again when warnings are
                        // null or empty. Otherwise it shows one entry, and clicking it opens the
                        // alert list with those warnings.
                        mWeatherAlertView.setVisibility(View.VISIBLE);
                        if (response.getWarnings() == null || response.getWarnings().isEmpty()) {
                            mWeatherAlertView.setVisibility(View.GONE);
                        } else {
                            mWeatherAlertView.showStories(new WeatherAlertView.WeatherAlertObject("View Weather Alerts", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WeatherAlertListActivity.start(response.getWarnings());
                                }
                            }));
                        }

                        mViewRadar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // lat and lon are strings that are parsed only on click, so a
                                // non-numeric value throws NumberFormatException at that moment,
                                // not while binding.
                                RadarActivity.start(Double.parseDouble(value.attributes.lat), Double.parseDouble(value.attributes.lon));
                            }
                        });

                        // Runs last, so the content becomes visible only after every child view is
                        // bound.
                        showWeatherView();
                    }

                });
            }
        });

    }

    //region Listener

    @Override
    public void dayIndexSelected(final int position) {
        // Positions outside 0 to size-1 are ignored; with 7 days, position 7 does nothing.
        if (position >= 0 && position < mForecasts.size()) {
            mForecastContentView.selectDay(position);
        }
    }

    @Override
    public void switchUnits() {
        // Flips the stored unit preference, then redraws today, reselects the current forecast day
        // and rebinds the day strip, so all three show the new unit.
        Prefs.switchTemperatureUnits();
        mTodayView.populate();
        mForecastContentView.selectCurrentDay();
        mForecastDaysView.bind(this, mForecasts);
    }

    //endregion

    private boolean weatherAppExists() {
        // True only when a station is set and its weatherPackage is non-empty.
        return App.get().getStation() != null && !TextUtils.isEmpty(App.get().getStation().weatherPackage);
    }

    //endregion

    //region Helpers

    private void showWeatherView() {
        // This helper and the two below each make exactly one of the weather, loading and message
        // views visible and hide the other two.
        mWeatherView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mMessageView.setVisibility(View.GONE);
    }

    private void showLoadingView() {
        mWeatherView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mMessageView.setVisibility(View.GONE);
    }

    private void showMessageView() {
        mWeatherView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mMessageView.setVisibility(View.VISIBLE);
    }

    //endregion

}
