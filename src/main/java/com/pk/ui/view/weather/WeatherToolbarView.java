/*
 * Shows the current temperature in the preferred scale, with a weather icon, in a compact toolbar
 * view. The constructor inflates the layout and binds the two views, and bind() then writes the
 * text and the icon from the given conditions.
 */
package com.pk.ui.view.weather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.model.Current;

public class WeatherToolbarView extends LinearLayout {

    @BindView(R.id.temperature_sign)
    WeatherIconsTextView mTemperatureSign;

    @BindView(R.id.temperature_value)
    TextView mTemperatureValue;

    public WeatherToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.view_weather_toolbar, this);
        ButterKnife.bind(this);

        // These calls assign the same two fields again by id, replacing what ButterKnife.bind set
        // with the results of findViewById.
        mTemperatureValue = findViewById(R.id.temperature_value);
        mTemperatureSign = findViewById(R.id.temperature_sign);
    }

    public void bind(Current currentWeather) {

        String degreesSign = getResources().getString(R.string.degrees_sign);

        // Only the value view is checked for null; if it is null, nothing is written, not even the
        // icon.
        if (mTemperatureValue != null) {
            if (Prefs.isUsingCelsius()) {
                mTemperatureValue.setText(currentWeather.attributes.tempC + degreesSign);
            } else {
                mTemperatureValue.setText(currentWeather.attributes.tempF + degreesSign);
            }
            // Integer.parseInt throws NumberFormatException when iconCode is not a decimal integer
            // string.
            mTemperatureSign.setIcon(Integer.parseInt(currentWeather.attributes.iconCode));
        }
    }
}
