/*
 * Renders a news post natively. The body goes into a RecyclerView through PostContentAdapter,
 * videos into a child VideoCarouselFragment, Taboola recommendations into a second list, and a
 * banner ad fills the ad view. onViewCreated binds the views and then calls configureForPost,
 * which subclasses may override to fetch the post first; either way the page is built in showPost.
 * The onScreen flag from PostFragment is passed on to the adapter, the carousel and the ad, and it
 * also installs the bookmark toolbar action. Pull-to-refresh fetches the post again by id and
 * rebuilds the page only when the same post comes back.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.util.Animations;
import com.synevo.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Taboola;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Bookmarks;
import com.pk.data.model.PostPage;
import com.pk.data.model.TaboolaRecommendations;
import com.pk.data.model.TribunePost;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.activity.SubmitStoryCorrectionActivity;
import com.pk.ui.adapter.PostContentAdapter;
import com.pk.ui.adapter.TaboolaAdapter;
import com.pk.ui.fragment.video.VideoCarouselFragment;
import com.pk.ui.view.DFPBannerAdView;
import com.pk.util.Analytics;
import com.pk.util.MessageDialog;
import com.pk.util.WrapContentLinearLayoutManager;

public class NativePostFragment extends PostFragment implements PostContentAdapter.ContentCallback, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Extra keys read by SubmitStoryCorrectionActivity when a correction is suggested.
     */
    private static final String KEY_POST_ID = "post_ID";
    private static final String KEY_POST_TITLE = "post_title";
    private static final String KEY_POST_URL = "post_url";

    @BindView(R.id.scroller)
    NestedScrollView scroller;
    @BindView(R.id.scroll_content)
    LinearLayout scrollContent;
    @BindView(R.id.recycler_content)
    RecyclerView contentRecycler;
    @BindView(R.id.recycler_taboola)
    RecyclerView taboolaRecycler;
    @BindView(R.id.container_video)
    View videoContainer;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ad)
    DFPBannerAdView adView;

    /**
     * Replaced on every showPost call; null until the first one, which is why setOnScreen checks
     * it.
     */
    PostContentAdapter adapter;
    /**
     * Set only when a shown post has videos, so it can stay null for the whole life of the
     * fragment.
     */
    VideoCarouselFragment videosFragment;

    public static NativePostFragment newInstance(final TribunePost post, String categorySlug) {
        NativePostFragment fragment = new NativePostFragment();
        fragment.setArguments(createExtrasBundle(post, categorySlug));
        return fragment;
    }

    protected int getLayoutRes() {
        return R.layout.fragment_post;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this,view);
        // Must be read before configureForPost, because showPost passes categorySlug to the
        // adapter and may use it as the ad id.
        categorySlug = getArguments().getString("categorySlug");

        // Both lists sit inside the scroller's content and wrap their items. Turning off focus
        // keeps them from taking focus from the outer view.
        contentRecycler.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext()).makeWrap(true));
        contentRecycler.setFocusable(false);

        taboolaRecycler.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext()).makeWrap(true));
        taboolaRecycler.setFocusable(false);

        refreshLayout.setOnRefreshListener(this);
        // Runs last, after every view it uses has been bound and set up.
        configureForPost(post);
    }

    @Override
    public void onRefresh() {
        // The refresh asks for the current post by its id only.
        ParamsBuilder paramsBuilder = new ParamsBuilder().setPostId(post.id);
        Wordpress.fetchNewstoUI(paramsBuilder, new TribCallback<PostPage>() {
            @Override
            public void onSuccess(PostPage result) {
                refreshLayout.setRefreshing(false);
                // Only a result with the same id replaces the stored "POST" argument. The spinner
                // stops on any answer, a failed one included.
                if (!PapyrusUtil.isEmpty(result.posts) && post.id.equals(result.posts.get(0).id)) {
                    getArguments().putParcelable("POST", post = result.posts.get(0));
                    configureForPost(post);
                }
            }

            @Override
            public void otherwise() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The base version shows the post from the arguments as it is; subclasses override this to
     * load it first and then call showPost.
     */
    protected void configureForPost(TribunePost post) {
        showPost(post);
    }

    /**
     * Each call builds a new adapter, so calling it again after a refresh replaces the whole body.
     * The Taboola list and the ad are also requested again.
     */
    protected void showPost(TribunePost post) {
        adapter = new PostContentAdapter(post, this, categorySlug);
        adapter.setOnScreen(onScreen);
        contentRecycler.setAdapter(adapter);
        if(!PapyrusUtil.isEmpty(post.videos)) {
            videosFragment = VideoCarouselFragment.newInstance(post);
            // commit throws IllegalStateException once the fragment's state has been saved. The
            // exception is swallowed, so in that case the carousel is simply not added.
            try {
                getChildFragmentManager().beginTransaction().replace(R.id.container_video, videosFragment).commit();
            }
            catch(IllegalStateException e) {

            }
        }
        // The video box gets a 16:9 height from the screen width, multiplying first so rounding
        // happens once. For example, 1080 px wide gives 1080 * 9 / 16 = 607. The height is set
        // even when the post has no videos.
        videoContainer.getLayoutParams().height = Resources.getSystem().getDisplayMetrics().widthPixels * 9 / 16;
        // Recommendations are keyed by the post URL; if the request fails, the list is hidden
        // rather than left empty.
        Taboola.fetchRecommendations(post.url, new TribCallback<TaboolaRecommendations>() {
            @Override
            public void onSuccess(TaboolaRecommendations result) {
                taboolaRecycler.setAdapter(new TaboolaAdapter(result));
            }

            @Override
            public void otherwise() {
                taboolaRecycler.setVisibility(View.GONE);
            }
        });
        // Off screen the ad is not bound here; setOnScreen(true) binds it later.
        if(onScreen) {
            bindAd();
        }
    }

    @Override
    public void setOnScreen(boolean onScreen) {
        super.setOnScreen(onScreen);
        if(videosFragment != null) {
            videosFragment.setOnScreen(onScreen);
        }
        if(adapter != null) {
            adapter.setOnScreen(onScreen);
        }
        if(onScreen) {
            bindAd();
            // post may still be null at this point, so it is read back from the "POST" argument.
            if(post == null) {
                this.post = getArguments().getParcelable("POST");
            }
            // The icon reflects the bookmark state at the moment of the call. A click toggles the
            // bookmark and puts in a new action with the same listener (this), so later clicks
            // keep toggling.
            setActions(new PapyrusToolbar.Action(Bookmarks.contains(post.id) ? R.drawable.bookmark_selected : R.drawable.bookmark_unselected, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Bookmarks.contains(post.id)) {
                        Bookmarks.remove(post.id);
                        setActions(new PapyrusToolbar.Action(R.drawable.bookmark_unselected, this));
                    } else {
                        MessageDialog.displayStorySaved(getActivity());
                        // The bookmark is tracked only when the post has a category with a name.
                        if(post.category() != null && post.category().name != null)
                            Analytics.trackBookmarkFromPost(post.category().name);
                        Bookmarks.add(post.id);
                        setActions(new PapyrusToolbar.Action(R.drawable.bookmark_selected, this));
                    }
                }
            }));
        }
    }

    /**
     * Binds after 250 ms on the main looper and reads post when the runnable runs, so it uses the
     * latest post. The ad id is post.ad.targeting.pid when the ad and its targeting exist, and
     * categorySlug otherwise. showPost and setOnScreen can each post a bind.
     */
    private void bindAd() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                adView.bind(post.ad,
                        post.ad != null && post.ad.targeting != null ? post.ad.targeting.pid : categorySlug,
                        post.url, false);
            }
        }, 250);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(videosFragment != null) {
            videosFragment.setOnScreen(onScreen);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(videosFragment != null) {
            videosFragment.setOnScreen(false);
        }
    }

    @Override
    public void onHeaderClicked() {
        videoContainer.setVisibility(View.VISIBLE);
        Animations.slideVerticalFrom(-scroller.getScrollY(), videoContainer);
        videosFragment.setOnScreen(onScreen);
        videosFragment.start();
    }

    @Override
    public void setScrollingEnabled(final boolean enabled) {
        scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int x, int yScroll, int oldX, int oldYScroll) {
                if(!enabled && oldYScroll == 0) {
                    scroller.scrollTo(0, 0);
                }
            }
        });
    }

    @OnClick(R.id.suggest_correction)
    public void suggestCorrection() {
        Bundle extras = new Bundle();
        extras.putString(KEY_POST_ID, post.id);
        extras.putString(KEY_POST_TITLE, post.title);
        extras.putString(KEY_POST_URL, post.url);
        Intent i = new Intent(getContext(), SubmitStoryCorrectionActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtras(extras);
        startActivity(i);
    }

    /**
     * Returns how far the reader has scrolled through the body as a percentage, capped at 100,
     * leaving out the Taboola list height. For example, a range of 5000, a view height of 1000 and
     * a list height of 1000 give a length of 3000, so scrollY 1500 gives 50. It returns 0 when the
     * views are not bound.
     */
    public int getRecyclerYPercent() {
        if(scroller != null && taboolaRecycler != null) {
            float length = scroller.computeVerticalScrollRange() - scroller.getHeight() - taboolaRecycler.getHeight();
            float currentPosition = scroller.getScrollY();
            float ret = (currentPosition/length) * 100;
            return (int)(ret > 100 ? 100 : ret);
        }
        else {
            return 0;
        }
    }
}
