/*
 * Full-screen host for the radar map: start packs a latitude and longitude into extras, and
 * onCreate passes those extras to RadarFragment, closing at once if there are none.
 */
package com.pk.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synevo.ui.toolbar.PapyrusToolbar;
import com.pk.R;
import com.pk.ui.fragment.RadarFragment;

public class RadarActivity extends BaseActivity {

    public static void start(double lat, double lon) {
        Bundle bundle = new Bundle();
        // The whole bundle, with these two keys, becomes RadarFragment's input.
        bundle.putDouble("LATITUDE", lat);
        bundle.putDouble("LONGITUDE", lon);
        start(RadarActivity.class, bundle, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackNavigation();

        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to show, so the activity finishes.
        if (bundle != null) {
            Fragment fragment = RadarFragment.newInstance(bundle);
            setContent(fragment);
        } else {
            finish();
        }
    }

    @Override
    protected void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        toolbar.setTitle(R.string.radar_map_title);
    }
}
