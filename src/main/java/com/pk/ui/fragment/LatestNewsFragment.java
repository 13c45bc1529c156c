package com.pk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.synevo.util.PapyrusExecutor;
import com.synevo.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Prefs;
import com.pk.data.model.Post;
import com.pk.data.model.PostPage;
import com.pk.data.model.TribunePost;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.activity.BreakingNewsActivity;
import com.pk.ui.view.AdvisoryView;
import com.pk.util.Analytics;
import com.pk.util.Feedback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home: the latest posts, with the breaking-news bar above them, a "N new posts" label for posts
 * newer than the newest one seen before, and the feedback prompt when it is due.
 */
public class LatestNewsFragment extends PostsListFragment {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.advisory_view)
    AdvisoryView advisoryView;
    @BindView(R.id.layout_new_posts)
    View postCountLayout;
    @BindView(R.id.label_new_post_count)
    TextView postCountLabel;
    @BindView(R.id.label_new_posts)
    TextView postTextLabel;

    /**
     * Breaking news of the last day is shown: the timestamp asks for posts created since then.
     */
    static final int BREAKING_NEWS_SECONDS = 24 * 60 * 60;

    /**
     * True until the first page after a (re)load has been counted for new posts.
     */
    boolean countNewPosts = true;

    public static LatestNewsFragment newInstance(ParamsBuilder params) {
        Bundle args = new Bundle();
        args.putParcelable("PARAMS_BUILDER", params);
        args.putString("categorySlug", "Latest News");
        LatestNewsFragment fragment = new LatestNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_latest_news;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        advisoryView.setVisibility(View.GONE);
        postCountLayout.setVisibility(View.GONE);
        postCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postCountLayout.setVisibility(View.GONE);
                recyclerView.scrollToPosition(0);
            }
        });
        // The loader of these params may have its posts already from an earlier visit.
        if (loader.getCount() > 0) {
            List<TribunePost> loaded = new ArrayList<>();
            for (int i = 0; i < loader.getCount(); i++) {
                Post post = loader.postAtIndex(i);
                if (post.type == Post.TYPE_TRIB) loaded.add(post.tribunePost());
            }
            countNewPosts = false;
            showNewPostCount(loaded);
        }
        fetchBreakingNews();
        if (Feedback.shouldShowPrompt()) adapter.showFeedbackPrompt();
        Analytics.trackLatestNewsView();
        // Home is the activity's content, not a tab page: it is on screen while shown, so its
        // banner is bound when the list's ad arrives.
        notifyOnScreen(true);
    }

    @Override
    public void onRefresh() {
        countNewPosts = true;
        postCountLayout.setVisibility(View.GONE);
        super.onRefresh();
        fetchBreakingNews();
    }

    private void fetchBreakingNews() {
        int since = (int) (System.currentTimeMillis() / 1000 - BREAKING_NEWS_SECONDS);
        Wordpress.fetchBreakingNews(since, new TribCallback<PostPage>() {
            @Override
            public void onSuccess(final PostPage result) {
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        if (advisoryView == null) return;
                        final ArrayList<TribunePost> posts = PapyrusUtil.isEmpty(result.posts)
                                ? new ArrayList<TribunePost>() : new ArrayList<>(result.posts);
                        advisoryView.bind(posts, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), BreakingNewsActivity.class);
                                intent.putParcelableArrayListExtra(BreakingNewsFragment.KEY_LIST, posts);
                                startActivity(intent);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onResults(List<TribunePost> posts) {
        super.onResults(posts);
        if (countNewPosts && !posts.isEmpty()) {
            countNewPosts = false;
            showNewPostCount(posts);
        }
    }

    /**
     * Counts the posts created after the newest one seen on an earlier visit (none on the first
     * visit) and remembers the newest one now shown.
     */
    private void showNewPostCount(List<TribunePost> posts) {
        long lastSeen = Prefs.getMostRecentlyViewedTimestamp();
        long newest = lastSeen;
        int count = 0;
        for (TribunePost post : posts) {
            Date created = post.createdDate();
            if (created == null || created.getTime() <= lastSeen) continue;
            if (lastSeen > 0) count++;
            newest = Math.max(newest, created.getTime());
        }
        Prefs.setMostRecentlyViewedTimestamp(newest);
        if (count > 0) {
            postCountLabel.setText(String.valueOf(count));
            postTextLabel.setText(count == 1 ? R.string.new_post : R.string.new_posts);
            postCountLayout.setVisibility(View.VISIBLE);
        }
    }
}
