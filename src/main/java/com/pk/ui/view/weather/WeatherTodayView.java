/*
 * Shows the current temperature in both scales, a weather icon, the city and state, and a short
 * sky line. bind() takes the city label and the current conditions from the response's city
 * callback, stores them in fields, and then calls populate() to draw them. populate() reads only
 * those stored fields, so a call before that callback has run would dereference a null
 * mCurrentWeather. A tap on the weather circle asks the listener to switch units. populate() is
 * public and redraws with whatever unit preference is current.
 */
package com.pk.ui.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.model.City;
import com.pk.data.model.Current;
import com.pk.data.model.WeatherResponse;

public class WeatherTodayView extends LinearLayout {

    /**
     * Implemented by the host; the view only reports the tap and leaves the change of units to it.
     */
    public interface Listener {

        public void switchUnits();
    }

    @BindView(R.id.temperature_sign)
    WeatherIconsTextView mTemperatureSign;

    @BindView(R.id.temperature_main)
    TextView mMainTemperature;

    @BindView(R.id.temperature_main_units)
    TextView mMainTemperatureUnits;

    @BindView(R.id.temperature_other)
    TextView mOtherTemperature;

    @BindView(R.id.temperature_other_units)
    TextView mOtherTemperatureUnits;

    @BindView(R.id.current_location)
    TextView mCurrentLocation;

    @BindView(R.id.today_forecast)
    TextView mTodayForecast;

    /**
     * The formatted "name, state" label, kept so that later populate() calls can reuse it.
     */
    private String mCityState;

    private Current mCurrentWeather;

    public WeatherTodayView(Context context, AttributeSet attrs) {

        super(context, attrs);

        inflate(getContext(), R.layout.view_weather_today, this);
        ButterKnife.bind(this);
    }

    public void bind(final WeatherResponse response, final Listener listener) {

        response.getCity(new ValueCallback<City>() {

            @Override
            public void onReceiveValue(City city) {

                // For example, name "Austin" and state "TX" give "Austin, TX".
                mCityState = String.format("%s, %s", city.attributes.name, city.attributes.state);
                // The conditions come from city.current here, not from the response's getCurrent.
                mCurrentWeather = city.current;
                populate();
            }
        });

        // Each bind sets a new click listener, so taps reach the listener from the most recent
        // bind.
        findViewById(R.id.weather_circle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                listener.switchUnits();
            }
        });
    }

    public void populate() {

        String degreesSign = getResources().getString(R.string.degrees_sign);
        // The preferred scale goes in the main slot and the other in the secondary slot; with
        // Celsius preferred, tempC "21" shows as "21" plus the degrees sign in the main slot.
        if (Prefs.isUsingCelsius()) {
            mMainTemperature.setText(mCurrentWeather.attributes.tempC + degreesSign);
            mMainTemperatureUnits.setText(getResources().getString(R.string.degrees_celsius));
            mOtherTemperature.setText(mCurrentWeather.attributes.tempF + degreesSign);
            mOtherTemperatureUnits.setText(getResources().getString(R.string.degrees_fahrenheit));
        } else {
            mMainTemperature.setText(mCurrentWeather.attributes.tempF + degreesSign);
            mMainTemperatureUnits.setText(getResources().getString(R.string.degrees_fahrenheit));
            mOtherTemperature.setText(mCurrentWeather.attributes.tempC + degreesSign);
            mOtherTemperatureUnits.setText(getResources().getString(R.string.degrees_celsius));
        }

        // iconCode must be a decimal integer string; otherwise, including when it is null or
        // empty, Integer.parseInt throws NumberFormatException.
        mTemperatureSign.setIcon(Integer.parseInt(mCurrentWeather.attributes.iconCode));
        mCurrentLocation.setText(mCityState);
        mTodayForecast.setText(String.format("Today: %s", mCurrentWeather.attributes.sky));
    }
}
