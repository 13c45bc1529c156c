/*
 * Shows six labelled readings of the current weather, each in its own circle view taken from an
 * inflated layout. The constructor inflates the layout into this view and then binds the fields,
 * so the circle views can be used only after both steps. bind() asks the response for the current
 * conditions, then for the city, and fills all six circles inside the innermost callback.
 */
package com.pk.ui.view.weather;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.model.City;
import com.pk.data.model.Current;
import com.pk.data.model.WeatherResponse;

public class WeatherTodayDetailsView extends LinearLayout {

    @BindView(R.id.info_precipitation)
    WeatherTodayDetailsCircleView mPrecipitation;

    @BindView(R.id.info_humidity)
    WeatherTodayDetailsCircleView mHumidity;

    @BindView(R.id.info_wind_speed)
    WeatherTodayDetailsCircleView mWindSpeed;

    @BindView(R.id.info_wind_direction)
    WeatherTodayDetailsCircleView mWindDirection;

    @BindView(R.id.info_wind_gust)
    WeatherTodayDetailsCircleView mWindGust;

    @BindView(R.id.info_pressure)
    WeatherTodayDetailsCircleView mPressure;

    public WeatherTodayDetailsView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Inflation has to come before ButterKnife.bind, because binding looks for the six ids
        // among the children just added; in the other order the required lookups would throw.
        inflate(getContext(), R.layout.view_weather_today_details, this);
        ButterKnife.bind(this);
    }

    public void bind(final WeatherResponse response) {

        response.getCurrent(new ValueCallback<Current>() {

            @Override
            public void onReceiveValue(final Current currentWeather) {

                // The city value is never read; nesting only holds back the filling until both
                // callbacks have run.
                response.getCity(new ValueCallback<City>() {

                    @Override
                    public void onReceiveValue(City city) {


                        mPrecipitation.bind(getResources().getString(R.string.precipitation), currentWeather.attributes.sixHrPrecip, false);
                        mHumidity.bind(getResources().getString(R.string.humidity), currentWeather.attributes.relativeHumidity, false);
                        mWindSpeed.bind(getResources().getString(R.string.wind_speed), currentWeather.attributes.windSpeed, true);
                        mWindDirection.bind(getResources().getString(R.string.wind_direction), currentWeather.attributes.windCardinal, false);
                        String windGust = currentWeather.attributes.windGustSpeed;
                        // The last argument is always true for wind speed and, for gust, true only
                        // when the gust string is non-empty; TextUtils.isEmpty gives true for both
                        // null and "".
                        mWindGust.bind(getResources().getString(R.string.wind_gust), windGust, !TextUtils.isEmpty(windGust));
                        mPressure.bind(getResources().getString(R.string.pressure), currentWeather.attributes.pressure, false);
                    }
                });
            }
        });
    }
}
