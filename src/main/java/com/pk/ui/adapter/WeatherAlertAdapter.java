/*
 * Groups weather alerts by county and shows one row per county, with the county name and a
 * headline. The constructor builds the rows once, and binding fills a holder from a CountyRow.
 * Tapping a row starts WeatherAlertActivity with that county's alerts and reports the shown
 * headline to Analytics. No code shown here changes the list of rows after construction.
 */
package com.pk.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.model.WeatherAlert;
import com.pk.ui.activity.WeatherAlertActivity;
import com.pk.util.Analytics;

import java.util.ArrayList;
import java.util.List;

public class WeatherAlertAdapter extends RecyclerView.Adapter<WeatherAlertAdapter.ViewHolder> {

    /**
     * Every row holds at least one alert, since the only constructor adds the first one.
     */
    public static class CountyRow {
        private String county;
        private List<WeatherAlert> alerts;

        public CountyRow(String county, WeatherAlert firstAlert) {
            this.county = county;
            this.alerts = new ArrayList<>();
            alerts.add(firstAlert);
        }
    }


    private List<CountyRow> alertCounties = new ArrayList<>();

    public WeatherAlertAdapter(List<WeatherAlert> alerts) {
        // Group alerts by county, keeping first-seen order
        for (WeatherAlert alert : alerts) {
            // Linear scan over the existing rows. Alerts from counties A, B, A give a row A with
            // two alerts and a row B with one, in that order. County names match by exact equals,
            // so names that differ only in case form separate rows.
            boolean added = false;
            for (CountyRow row : alertCounties) {
                if (row.county.equals(alert.county)) {
                    row.alerts.add(alert);
                    added = true;
                    break;
                }
            }
            if (!added) {
                CountyRow newCounty = new CountyRow(alert.county, alert);
                alertCounties.add(newCounty);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_alert_county, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(alertCounties.get(position));
    }

    @Override
    public int getItemCount() {
        return alertCounties.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CountyRow row;
        String headlineText;
        @BindView(R.id.label_county) TextView county;
        @BindView(R.id.label_headline) TextView headline;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder. It reads row and headlineText at click time, so it follows
            // whatever was bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WeatherAlertActivity.start(row.alerts);
                    Analytics.trackWeatherAlertClicked(headlineText);
                }
            });
        }

        public void bind(CountyRow row) {
            this.row = row;
            county.setText(row.county);

            // Reset first so a recycled holder never keeps the previous row's headline.
            headlineText = "";
            if (row.alerts != null) {
                // One alert shows its title, and several show a count, for example "3 WEATHER
                // ALERTS" for three. That same string is what the click reports.
                if (row.alerts.size() == 1) headlineText = row.alerts.get(0).title;
                else if (row.alerts.size() > 1) headlineText = row.alerts.size() + " WEATHER ALERTS";
            }
            headline.setText(headlineText);

        }

    }
}
