/*
 * Loads the top news list when the view is created and again on each swipe refresh. A successful
 * fetch with posts stores them and fills the adapter. An empty or failed fetch shows either a
 * no-stories or a no-network message. The toolbar carries a title and a search action. Tapping a
 * post opens FeaturedPostsActivity with the stored list, and its result scrolls the list and
 * refreshes the rows. Each resume records a top stories view in Analytics.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.synevo.iface.IResultCallback;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.PapyrusUtil;
import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.model.PostPage;
import com.pk.data.model.TribunePost;
import com.pk.ui.activity.FeaturedPostsActivity;
import com.pk.ui.activity.PostSearchActivity;
import com.pk.ui.adapter.PostAdapter;
import com.pk.ui.adapter.PostListAdapter;
import com.pk.util.Analytics;

import java.util.List;

public class FeaturedPostsFragment extends PostsFragment implements PostAdapter.Callback, SwipeRefreshLayout.OnRefreshListener {

    public static FeaturedPostsFragment newInstance() {
        Bundle args = new Bundle();

        FeaturedPostsFragment fragment = new FeaturedPostsFragment();
        fragment.setArguments(args);

        return fragment;
    }


    PostListAdapter adapter;
    /**
     * Kept from the last successful fetch so that onPostClicked hands the pager the same list the
     * adapter shows.
     */
    List<TribunePost> posts;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_posts_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        categorySlug = "Top News";
        adapter = new PostListAdapter(this);
        recyclerView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        adapter.setLoading(true);
        // The swipe spinner is stopped at once, and the adapter's loading state shows progress
        // while the fetch runs.
        refreshLayout.setRefreshing(false);

        Wordpress.fetchTopNews(new TribCallback<PostPage>() {
            @Override
            public void onSuccess(PostPage result) {
                // The ad is passed on before the posts are checked, so an empty page still
                // delivers its ad.
                onAdLoad(result.ad);
                if (PapyrusUtil.isEmpty(result.posts)) {
                    // An empty post list reuses the failure path, so both cases show the same
                    // messages.
                    otherwise();
                } else {
                    messageView.setVisibility(View.GONE);
                    adapter.setLoading(false);
                    posts = result.posts;
                    adapter.setPosts(posts);
                }
            }

            @Override
            public void otherwise() {
                adapter.setLoading(false);
                // A connected device with nothing to show gets "Featured Stories" in the
                // no-stories message; an offline one gets the no-network message.
                if (App.isNetworkConnected()) {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.bindNoStories("Featured Stories");
                } else {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.bindNoNetwork();
                }
            }
        });
    }

    @Override
    public void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        toolbar.setTitle(Res.string(R.string.item_featured_stories));
        // The single toolbar action opens post search.
        toolbar.setActions(new PapyrusToolbar.Action(R.drawable.ic_action_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostSearchActivity.launch();
            }
        }));
    }

    @Override
    public void onPostClicked(int position) {
        FeaturedPostsActivity.launch(posts, position, new IResultCallback() {
            @Override
            public void onResult(int i, Intent intent) {
                // The pager returns the index to scroll to in its "index" extra; the default of -1
                // skips the scroll.
                final int position = intent.getIntExtra("index", -1);
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        if (position != -1) {
                            recyclerView.scrollToPosition(position);
                        }
                        // Rebinds all rows with this payload so that bookmark and read markers
                        // changed in the pager show up.
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "JUST CHECK BOOKMARKS AND READ");
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen is counted as a view.
        Analytics.trackTopStoriesView();
    }
}
