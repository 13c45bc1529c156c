/*
 * Shows posts near the device once location permission and location services allow it.
 * onViewCreated marks the fragment ready and refreshes. A refresh fetches a location when both
 * location permissions are held, and otherwise asks for them through onVisibilityChanged. A fix
 * becomes nearby query parameters for the inherited list plus a zip label, and each failure binds
 * a message instead. loaded stops repeat permission prompts once a lookup has started, and
 * queueReload makes onResume retry after the user visits a settings screen.
 */
package com.pk.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import butterknife.BindView;

import com.synevo.iface.IPermissionRequester;
import com.pk.App;
import com.pk.R;
import com.pk.data.util.ParamsBuilder;
import com.pk.util.Analytics;
import com.pk.util.Locator;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class NearMeFragment extends PostsListFragment implements IPermissionRequester {
    @BindView(R.id.label_where)
    TextView whereLabel;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    boolean loaded;
    /**
     * Stays false until onViewCreated, so permission requests wait until the message and list
     * views used by every outcome are bound.
     */
    boolean ready;
    boolean queueReload;

    public static NearMeFragment newInstance() {
        Bundle args = new Bundle();
        NearMeFragment fragment = new NearMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_posts_nearby;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the null slug the parent read from the empty arguments; this value is passed on
        // when a post is opened and used when the ad is bound.
        categorySlug = "Near Me";
        ready = true;
        Timber.wtf("View Created");
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.wtf("Resumed");
        // The flag is cleared here, so only the return from settings refreshes.
        if (queueReload) {
            queueReload = false;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Unlike the parent's refresh, this does not clear the adapter; a new fix yields new
        // parameters, and initWithParams installs a fresh loader and adapter. Without both
        // permissions, the visibility path requests them only if the fragment is on screen.
        if (App.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                && App.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            getLocation();
        } else
            onVisibilityChanged(mOnscreen);
    }

    @Override
    public void onNoStories() {
        messageView.bindNoStoriesNearMe();
    }

    private void getLocation() {
        loaded = true;
        if (Locator.isLocationEnabled(App.get())) {
            Locator.get().getLocation(new Locator.Callback() {
                @Override
                public void onLocated(Location location) {
                    if (location != null) {
                        // The query asks the nearby path for posts within radius "2" of the fix,
                        // left unsorted.
                        ParamsBuilder params = new ParamsBuilder()
                                .path("nearby")
                                .setLat(Double.toString(location.getLatitude()))
                                .setLon(Double.toString(location.getLongitude()))
                                .setRadius("2")
                                .dontSort();
                        initWithParams(params);
                        setWhereLabel(location);
                    } else {
                        messageView.bindNoLocation();
                        showMessage();
                    }
                }
            });
        } else {
            // Location services are off: the button opens the system location settings and queues
            // a refresh for when the fragment resumes.
            messageView.bindLocationOff(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    queueReload = true;
                }
            });
            showMessage();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean onScreen) {
        super.onVisibilityChanged(onScreen);
        // Requests both permissions under request code 1, and only while visible, bound and not
        // yet loaded.
        if (onScreen && ready && !loaded)
            requestPermission(this, 1,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantedPermissions) {
        // Both permissions must be in the granted list; if only one is granted, nothing happens
        // and no message is shown.
        if (grantedPermissions.containsAll(Arrays.asList(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}))) {
            Analytics.trackConfigureLocation(true);
            getLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        Analytics.trackConfigureLocation(false);
        messageView.bindLocationPermissionDenied(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the system would still show a rationale for either permission, onRefresh asks
                // again, which works because loaded is still false. Otherwise the user must grant
                // access from the app details screen, after which onResume refreshes.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION))
                    onRefresh();
                else {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", App.get().getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    queueReload = true;
                }
            }
        });
        showMessage();
    }

    /**
     * Resolves the zip code of the location and shows it in the label.
     *
     * @param location latitude and longitude in a Location object
     */
    private void setWhereLabel(Location location) {
        Locator.resolveZip(location, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String zip) {
                StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
                String result;
                if (zip != null) {
                    result = "Showing stories near " + zip;
                    SpannableString str = new SpannableString(result);
                    // The bold span covers just the zip at the end: for zip 12345 the text is 26
                    // characters and the span runs from 21 to 26. EXCLUSIVE_INCLUSIVE keeps text
                    // inserted at its end bold.
                    str.setSpan(boldStyle, result.length() - zip.length(), str.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    whereLabel.setText(str);
                } else {
                    result = "Showing stories near you";
                    whereLabel.setText(result);
                }
            }
        });
    }

    private void showMessage() {
        messageView.setVisibility(View.VISIBLE);
    }
}
