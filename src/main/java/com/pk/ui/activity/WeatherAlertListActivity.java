/*
 * List screen for weather alerts: start puts a copy of the alerts into extras, and onCreate reads
 * them back and shows them in a vertical RecyclerView through WeatherAlertAdapter.
 */
package com.pk.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.ui.toolbar.PapyrusToolbar;
import com.pk.R;
import com.pk.data.model.WeatherAlert;
import com.pk.ui.adapter.WeatherAlertAdapter;
import com.pk.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public class WeatherAlertListActivity extends BaseActivity {

    public static void start(List<WeatherAlert> weatherAlerts) {
        Bundle bundle = new Bundle();
        // The list is copied into an ArrayList because putParcelableArrayList takes no other List
        // type; the key matches the one read in onCreate.
        bundle.putParcelableArrayList("Alerts", new ArrayList<>(weatherAlerts));
        start(WeatherAlertListActivity.class, bundle, false);
    }

    @BindView(R.id.recycler)
    RecyclerView alertRecycler;

    WeatherAlertAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation();
        // Binding must finish before alertRecycler is used below.
        ButterKnife.bind(this, setContent(R.layout.activity_weather_alerts));

        alertRecycler.setLayoutManager(new LinearLayoutManager(this));
        List<WeatherAlert> alerts = getIntent().getParcelableArrayListExtra("Alerts");
        adapter = new WeatherAlertAdapter(alerts);
        alertRecycler.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, so returning to this screen counts again, not only its
        // creation.
        Analytics.trackWeatherAlerts();
    }

    @Override
    protected void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);

        toolbar.setTitle(R.string.weather_alert_title);
    }
}
