/*
 * Shows a post's videos in a black-backed ViewPager, using an adapter that also listens for page
 * changes. The on-screen flag can be set before the view exists. It is stored and handed to the
 * adapter when onViewCreated builds it, and forwarded directly after that. start only delegates to
 * the adapter.
 */
package com.pk.ui.fragment.video;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.ui.fragment.PapyrusFragment;
import com.pk.R;
import com.pk.data.model.TribunePost;

public class VideoCarouselFragment extends PapyrusFragment {

    @BindView(R.id.pager)
    ViewPager pager;

    /**
     * Stored here so that a value set before onViewCreated still reaches the adapter created
     * there.
     */
    boolean onScreen;
    VideoPagerAdapter adapter;

    public static VideoCarouselFragment newInstance(TribunePost post) {
        Bundle args = new Bundle();
        args.putParcelable("POST", post);
        VideoCarouselFragment fragment = new VideoCarouselFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.pager;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        TribunePost post = getArguments().getParcelable("POST");
        pager.setBackgroundColor(0xFF000000);
        adapter = new VideoPagerAdapter(getChildFragmentManager(), post);
        // Set before setAdapter, because the pager creates its first page fragments only after
        // that call, and newItem reads this flag.
        adapter.setOnScreen(onScreen);
        pager.setAdapter(adapter);
        // Registered as a listener so the adapter can move the on-screen flag to whichever page is
        // selected.
        pager.addOnPageChangeListener(adapter);
    }

    public void setOnScreen(boolean onScreen) {
        this.onScreen = onScreen;
        if (adapter != null) {
            adapter.setOnScreen(onScreen);
        }
    }

    /**
     * adapter is assigned only in onViewCreated, so this needs the view to have been created
     * first.
     */
    public void start() {
        adapter.start();
    }
}
