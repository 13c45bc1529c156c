/*
 * Shows one list row per county, built from a map of county name to that county's weather alerts.
 * The map is flattened into CountyRow entries for ArrayAdapter. getView reuses or inflates a row,
 * stores a ViewHolder in the view's tag the first time, then writes the county name and a headline
 * that sums up the alerts.
 */
package com.pk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.R;
import com.pk.data.model.WeatherAlert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlertAdapter extends ArrayAdapter<AlertAdapter.CountyRow> {

    /**
     * Row order is whatever order the map's keys iterate in.
     */
    private static List<CountyRow> sortIntoCountyRows(Map<String, List<WeatherAlert>> objects) {
        List<CountyRow> rows = new ArrayList<>(objects.keySet()
                .size());
        for (String key : objects.keySet()) {
            rows.add(new CountyRow(key, objects.get(key)));
        }
        return rows;
    }

    public AlertAdapter(Context context, Map<String, List<WeatherAlert>> objects) {
        // Resource id 0 is passed because getView inflates its own row layout instead of relying
        // on ArrayAdapter's.
        super(context, 0, sortIntoCountyRows(objects));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = View.inflate(parent.getContext(), R.layout.row_alert_county, null);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The tag is empty only on a freshly inflated view, so a recycled view keeps its holder
        // and skips the view lookups.
        if (view.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.bind(view);
            view.setTag(viewHolder);
        }
        viewHolder.bind(getItem(position));
        return view;
    }

    /**
     * Returns the county's alert list exactly as stored in the map, the same reference rather than
     * a copy.
     */
    public List<WeatherAlert> get(int position) {
        return getItem(position).mAlerts;
    }

    public static class CountyRow {

        public CountyRow(String county, List<WeatherAlert> alerts) {
            mCounty = county;
            mAlerts = alerts;
        }

        private String mCounty;

        private List<WeatherAlert> mAlerts;

    }

    public class ViewHolder {

        public void bind(View view) {
            ButterKnife.bind(view);
            mCounty = view.findViewById(R.id.label_county);
            mHeadline = view.findViewById(R.id.label_headline);
        }

        /**
         * One alert shows its title, two or more show a count such as 3 WEATHER ALERTS, and a null
         * or empty list leaves the headline blank.
         */
        public void bind(CountyRow row) {
            mCounty.setText(row.mCounty);
            String headlineText = "";
            if (row.mAlerts != null) {
                if (row.mAlerts.size() == 1) {
                    headlineText = row.mAlerts.get(0).title;
                } else if (row.mAlerts.size() > 1) {
                    headlineText = row.mAlerts.size() + " WEATHER ALERTS";
                }
            }
            mHeadline.setText(headlineText);
        }

        @BindView(R.id.label_county)
        TextView mCounty;

        @BindView(R.id.label_headline)
        TextView mHeadline;

    }

}
