/*
 * Holds one PublisherAdView, which it recreates on each bind. The old ad view is removed and a new
 * hidden one is added, then its size, unit id and listener are set. The container grows to 90 or
 * 50 dp while the ad loads. On load the ad fades in, and on failure the container shrinks again.
 * The request carries targeting extras only when the ad has them.
 */
package com.pk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.synevo.util.Animations;
import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.model.DfpAd;
import com.pk.util.AdUtil;

/**
 * Wraps {@link PublisherAdView} to ensure its visibility doesn't muck up the collapse behavior.
 */

public class DFPBannerAdView extends FrameLayout {

    /**
     * Replaced on every bind; clear removes the previous instance from the layout.
     */
    PublisherAdView mAdView;
    private String mPage;

    public DFPBannerAdView(ViewGroup parent) {
        super(parent.getContext());
    }

    public DFPBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(final DfpAd ad, String pageID, String contentUrl, boolean requestLargeBanner) {
        // Drops the previous ad view first, so repeated binds do not stack ad views in the
        // container.
        clear();

        mPage = pageID;
        mAdView = new PublisherAdView(getContext());
        // Starts hidden, and onAdLoaded fades it in.
        mAdView.setVisibility(GONE);
        mAdView.setFocusable(false);
        mAdView.setFocusableInTouchMode(false);

        addView(mAdView, new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mAdView.setAdSizes(AdUtil.getAdSize(requestLargeBanner));

        // setup our ad
        DfpAd finalAd;
        // Without an ad, a fallback is built whose unit id is the dfp_id string with ".home"
        // appended.
        if (ad == null) {
            // create one dynamically
            finalAd = new DfpAd(App.get().getString(R.string.dfp_id) + ".home", "homepage", null);
        } else {
            finalAd = ad;
        }

        mAdView.setAdUnitId(finalAd.getUnitId());

        // Animations
        if (requestLargeBanner) {
            // Space is reserved before the ad arrives: 90 dp for the large banner, 50 dp
            // otherwise.
            Animations.grow(this, Res.dpi(90));
        } else {
            Animations.grow(this, Res.dpi(50));
        }

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() { Animations.fadeIn(mAdView); }

            @Override
            public void onAdFailedToLoad(int errorCode) { Animations.shrink(DFPBannerAdView.this); }
        });

        if (finalAd.targeting == null) {
            mAdView.loadAd(AdUtil.buildRequest(contentUrl, finalAd.zone, pageID));
        } else {
            mAdView.loadAd(AdUtil.buildRequestWithExtras(contentUrl, finalAd.zone, pageID,
                    finalAd.targeting.site, finalAd.targeting.contentId,
                    finalAd.targeting.platform));
        }
    }

    public void clear() {
        removeView(mAdView);
    }

    /**
     * Counts any child, so it is true from a bind until clear removes the ad view.
     */
    public boolean isBound() {
        return getChildCount() > 0;
    }
}
