/*
 * Shows weather alerts grouped by county in a list and opens the alert screen for a tapped row. On
 * each resume it rebuilds the alerts from the arguments by reading a count and then one bundle per
 * index. It groups them by county into a map and installs a new AlertAdapter with a click
 * listener.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.ui.fragment.PapyrusFragment;
import com.pk.R;
import com.pk.data.model.WeatherAlert;
import com.pk.ui.activity.WeatherAlertActivity;
import com.pk.ui.adapter.AlertAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherAlertListFragment extends PapyrusFragment {
    @BindView(R.id.alert_list)
    ListView mAlertList;

    public static final String KEY_NUM_ALERTS = "NUM_ALERTS";
    public static final String KEY_ALERT_PREFIX = "ALERT_";

    AlertAdapter mAdapter;

    public static WeatherAlertListFragment newInstance(Bundle bundle) {
        WeatherAlertListFragment frag = new WeatherAlertListFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_alert_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here and first used in onResume, which runs after the view exists.
        ButterKnife.bind(this, view);

    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments();
        // A missing count gives 0, so the map stays empty and the adapter receives no alerts.
        int numAlerts = args.getInt(KEY_NUM_ALERTS, 0);

        Map<String, List<WeatherAlert>> alerts = new HashMap<>();

        for(int i=0; i<numAlerts; i++) {
            // Keys run from "ALERT_0" to "ALERT_" plus numAlerts minus 1; for example, three
            // alerts with counties A, B, A give A mapped to the first and third and B to the
            // second.
            Bundle alertData = args.getBundle(KEY_ALERT_PREFIX + i);
            WeatherAlert alert = WeatherAlert.createFrom(alertData);
            // The first alert of a county creates its list and later ones are appended, which
            // keeps argument order within each county.
            if(alerts.get(alert.county) == null) {
                alerts.put(alert.county, new ArrayList<>());
            }
            alerts.get(alert.county).add(alert);
        }

        mAdapter = new AlertAdapter(getActivity(), alerts);
        mAlertList.setAdapter(mAdapter);
        mAlertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The listener reads mAdapter at tap time, so it always uses the adapter from the
                // latest resume.
                WeatherAlertActivity.start(mAdapter.get(position));
            }
        });
    }
}
