// Stand-in for DFP's PublisherAdView (com.google.android.gms.ads.doubleclick.PublisherAdView): a
// plain ad service stand-in. loadAd shows a placeholder box of the asked size naming the ad unit
// and reports it loaded to the listener on the main thread.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {

    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;
    private PublisherAdRequest lastRequest;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public AdSize getAdSize() {
        return adSizes == null || adSizes.length == 0 ? null : adSizes[0];
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public PublisherAdRequest getLastRequest() {
        return lastRequest;
    }

    public void loadAd(PublisherAdRequest request) {
        lastRequest = request;
        removeAllViews();
        AdSize size = getAdSize();
        float density = getResources().getDisplayMetrics().density;
        TextView box = new TextView(getContext());
        box.setText("Ad " + adUnitId);
        box.setTextColor(Color.DKGRAY);
        box.setBackgroundColor(Color.LTGRAY);
        box.setGravity(Gravity.CENTER);
        LayoutParams params = size == null ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density));
        params.gravity = Gravity.CENTER;
        addView(box, params);
        // Always reports success through onAdLoaded and never calls onAdFailedToLoad, unlike
        // Google Mobile Ads, which fetches an ad and can report a failure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdLoaded();
            }
        });
    }
}
