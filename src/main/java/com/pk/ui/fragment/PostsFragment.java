/*
 * Base for post list screens: binds the ad, message, refresh and list views, gives the list a
 * linear layout manager, and makes the fragment its own pull-to-refresh listener. An ad is shown
 * only once it has arrived and the page is on screen. Those two can happen in either order, so
 * onAdLoad and onVisibilityChanged both call bindAd.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.ui.fragment.PapyrusPageFragment;
import com.pk.R;
import com.pk.data.model.DfpAd;
import com.pk.ui.adapter.PostAdapter;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.ui.view.MessageView;
import com.pk.util.WrapContentLinearLayoutManager;

public abstract class PostsFragment extends PapyrusPageFragment implements PostAdapter.Callback, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.ad)
    DFPBannerAdView adView;
    @BindView(R.id.message_view)
    MessageView messageView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycler)
    protected RecyclerView recyclerView;

    protected boolean scrolled;
    String categorySlug;
    DfpAd ad;
    /**
     * Set by onAdLoad and never cleared, so every return to the screen binds the stored ad again.
     */
    boolean adLoaded;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_posts_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext()));
        refreshLayout.setOnRefreshListener(this);
    }

    protected void onAdLoad(DfpAd ad) {
        this.ad = ad;
        this.adLoaded = true;
        bindAd();
    }

    @Override
    protected void onVisibilityChanged(boolean onScreen) {
        super.onVisibilityChanged(onScreen);
        if (onScreen && adLoaded) bindAd();
    }

    private void bindAd() {
        if (adLoaded && mOnscreen)
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    adView.bind(ad, categorySlug, "", false);
                }
            }, 250);
    }
}
