/*
 * Detail screen for weather alerts: start copies the list into extras under "Alerts", and onCreate
 * hands those extras unchanged to WeatherAlertFragment.
 */
package com.pk.ui.activity;

import android.os.Bundle;

import com.synevo.ui.toolbar.PapyrusToolbar;
import com.pk.R;
import com.pk.data.model.WeatherAlert;
import com.pk.ui.fragment.WeatherAlertFragment;

import java.util.ArrayList;
import java.util.List;

public class WeatherAlertActivity extends BaseActivity {

    public static void start(List<WeatherAlert> weatherAlerts) {
        Bundle bundle = new Bundle();
        // putParcelableArrayList needs an ArrayList, so any List is copied into one first.
        bundle.putParcelableArrayList("Alerts", new ArrayList<>(weatherAlerts));
        start(WeatherAlertActivity.class, bundle, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation();
        // The whole extras bundle, not just the list, is the fragment's input.
        setContent(WeatherAlertFragment.newInstance(getIntent().getExtras()));
    }

    @Override
    protected void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);

        toolbar.setTitle(R.string.weather_alert_title);
    }
}
