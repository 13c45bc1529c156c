package com.pk.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pk.App;
import com.pk.R;
import com.pk.data.model.Station;

/**
 * There won't always be a weather station to navigate to, and when there is, the app may not be
 * downloaded. This view solves that.
 */
public class GetAppView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.left_image)
    ImageView mLeftImage;
    @BindView(R.id.text)
    TextView mText;
    private boolean mAppExists = false;
    private String mWeatherAppPackage;

    public GetAppView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflate(getContext(), R.layout.get_app, this);
        ButterKnife.bind(this);
    }

    /**
     * Without a station nothing changes and no click listener is set; otherwise the station's
     * weather package is checked.
     */
    public void refresh() {
        Station station = App.get().getStation();
        if (station != null) {
            mWeatherAppPackage = App.get().getStation().weatherPackage;

            PackageManager pm = getContext().getPackageManager();
            try {
                // NameNotFoundException is the signal that the package is not installed.
                pm.getPackageInfo(mWeatherAppPackage, PackageManager.GET_ACTIVITIES);
                mAppExists = true;
            } catch (PackageManager.NameNotFoundException e) {
                // couldn't find the app
                mAppExists = false;
            }
            setOnClickListener(this);
            // The text and icon switch between opening and downloading the app.
            mText.setText(mAppExists ? R.string.open_weather_app : R.string.download_weather_app);
            mLeftImage.setImageResource(mAppExists ? R.drawable.weather_open_app : R.drawable.weather_download_icon);
        }
    }

    /**
     * Only registered once refresh finds a station, so mWeatherAppPackage is set by then.
     */
    @Override
    public void onClick(View v) {
        try {
            Intent launchIntent = null;
            // An installed app opens through its launch intent; otherwise, or when it has no
            // launcher activity, the store page for the package opens.
            if (mAppExists) {
                PackageManager pm = getContext().getPackageManager();
                launchIntent = pm.getLaunchIntentForPackage(mWeatherAppPackage);
            }
            if (launchIntent == null) {
                launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mWeatherAppPackage));
            }
            getContext().startActivity(launchIntent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market: link, the web store page is opened instead.
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + mWeatherAppPackage)));
        }
    }
}
