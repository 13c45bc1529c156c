/*
 * Toolbar weather readout that shows the current temperature in Celsius or Fahrenheit plus an icon
 * glyph. bind stores the Current data, renders it at once and passes Prefs a listener that
 * re-renders when the preference key CELSIUS changes. setTemperature reads mCurrentWeather, so it
 * only runs after bind has stored it.
 */
package com.pk.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.model.Current;
import com.pk.ui.view.weather.WeatherIconsTextView;

public class WeatherAccessory extends LinearLayout {
    private static final String KEY_PREF_TEMPERATURE = "CELSIUS";
    private Current mCurrentWeather;
    private SharedPreferences.OnSharedPreferenceChangeListener mListener;
    private TextView mTemperatureValue;
    private WeatherIconsTextView mTemperatureSign;

    public WeatherAccessory(Context context) {
        this(context, null);
    }

    public WeatherAccessory(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_weather_toolbar, this);
        mTemperatureValue = findViewById(R.id.temperature_value);
        mTemperatureSign = findViewById(R.id.temperature_sign);

    }

    public void bind(Current currentWeather) {
        mCurrentWeather = currentWeather;

        // If the layout lacks temperature_value, bind only stores the data: nothing is rendered
        // and no listener is passed to Prefs.
        if (mTemperatureValue != null) {

            // Created once and reused, so repeated binds hand Prefs the same instance, and each
            // re-render uses the weather stored by the latest bind.
            if (mListener == null) {
                mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                    @Override
                    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                        // Matches the key ignoring case, so "celsius" also triggers a re-render.
                        if (key.equalsIgnoreCase(KEY_PREF_TEMPERATURE)) {
                            setTemperature();

                        }
                    }
                };
            }

            setTemperature();
            Prefs.setTempListener(mListener);
        }
    }

    private void setTemperature() {
        if (Prefs.isUsingCelsius()) {
            // The unit letter is passed as a format argument beside the value, so the resource
            // decides the layout of number, sign and unit.
            mTemperatureValue.setText(Res.string(R.string.degrees_sign_format, mCurrentWeather.attributes.tempC, "C"));
        } else {
            mTemperatureValue.setText(Res.string(R.string.degrees_sign_format, mCurrentWeather.attributes.tempF, "F"));
        }
        // An empty or null icon code gives 0; any other value is parsed as a decimal int, for
        // example "32" becomes 32, and non-numeric text throws NumberFormatException.
        mTemperatureSign.setIcon(TextUtils.isEmpty(mCurrentWeather.attributes.iconCode) ? 0 : Integer.parseInt(mCurrentWeather.attributes.iconCode));
    }
}
