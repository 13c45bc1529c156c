/*
 * Settings screen for push alerts: a master switch that stores the push preference, and a list of
 * alert tags fetched from the server. Both the switch and each tag toggle reported by the adapter
 * call UA.updatePushSettings. The tag list and its label appear only once fetchUATags succeeds.
 */
package com.pk.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.iface.IPermissionRequester;
import com.synevo.ui.fragment.PapyrusToolbarFragment;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Prefs;
import com.pk.data.model.UATag;
import com.pk.data.push.UA;
import com.pk.ui.adapter.PushSettingsAdapter;
import com.pk.ui.view.SettingsSwitchView;
import com.pk.util.Analytics;
import com.pk.util.WrapContentLinearLayoutManager;

import java.util.Collections;
import java.util.List;

public class PushAlertSettingsFragment extends PapyrusToolbarFragment implements PushSettingsAdapter.Callback {

    @BindView(R.id.switch_push)
    SettingsSwitchView pushSwitch;

    @BindView(R.id.label_message)
    TextView messageLabel;

    @BindView(R.id.recycler_alerts)
    RecyclerView alertRecycler;

    PushSettingsAdapter adapter;

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static PushAlertSettingsFragment newInstance() {
        Bundle args = new Bundle();

        PushAlertSettingsFragment fragment = new PushAlertSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_push_settings;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must come before any of the views below are touched.
        ButterKnife.bind(this, view);
        Prefs.setProfileVisited();
        alertRecycler.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext()).makeWrap(true));

        // Hidden until the tag list arrives; onSuccess makes it visible.
        messageLabel.setVisibility(View.GONE);

        //Push subscription
        pushSwitch.bind(getString(R.string.switch_push_text), Prefs.getPushEnabled(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is stored in Prefs before UA.updatePushSettings is called, and the
                // toggle is tracked last.
                Prefs.setPushEnabled(isChecked);
                UA.updatePushSettings();

                Analytics.trackPushToggled(isChecked);
            }
        });

        Wordpress.fetchUATags(new TribCallback<List<UATag>>() {
            @Override
            public void onSuccess(List<UATag> result) {
                // Sorts the fetched list in place by UATag's natural order, so UATag must be
                // Comparable; the adapter is built only on success.
                Collections.sort(result);
                adapter = new PushSettingsAdapter(result, PushAlertSettingsFragment.this);
                alertRecycler.setAdapter(adapter);
                // Only success is handled here; until it arrives the list has no adapter and the
                // label stays hidden.
                messageLabel.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.item_alerts));
    }


    @Override
    public void onTagSwitched() {
        // Called by the adapter when a tag is toggled; it reapplies push settings just as the
        // master switch does.
        UA.updatePushSettings();
    }

    @Override
    public void requestLocationPermissions(IPermissionRequester iPermissionRequester) {
        // Asks for both coarse and fine location with request code 1 on behalf of the adapter's
        // requester.
        requestPermission(iPermissionRequester, 1, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
