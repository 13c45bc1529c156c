/*
 * Fills an about screen with the app name, the installed version name and a list of
 * acknowledgements. The toolbar is titled "about". All views are bound in onViewCreated before any
 * of them is used.
 */
package com.pk.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.ui.fragment.PapyrusToolbarFragment;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.ui.adapter.AcknowledgementAdapter;

public class AboutFragment extends PapyrusToolbarFragment {
    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @BindView(R.id.station_name)         TextView mStationText;
    @BindView(R.id.version_name)         TextView mVersionText;
    @BindView(R.id.acknowledge_list)     RecyclerView mAcknowledgmentList;


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_about;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to run before the three annotated fields are read below; until then they are
        // null.
        ButterKnife.bind(this, view);

        mStationText.setText(getStationName());
        mVersionText.setText(getVersionName());
        mAcknowledgmentList.setAdapter(new AcknowledgementAdapter());
        // The RecyclerView needs this layout manager before it lays out any rows from the adapter.
        mAcknowledgmentList.setLayoutManager(new LinearLayoutManager(view.getContext()));
    }

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
        // The superclass configures the toolbar first, and only then is the title set on top of
        // it.
        super.configureToolbar(mToolbar);
        mToolbar.setTitle(Res.string(R.string.about));
    }

    private String getStationName() {
        return getResources().getString(R.string.app_name);
    }

    private String getVersionName() {
        String versionName;
        try {
            // Looks up this app's own package with flags 0 and reads the versionName from the
            // package manager.
            versionName =  getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the exception message is shown in the version field in place of
            // a version name.
            versionName = e.getMessage();
        }

        return versionName;
    }
}
