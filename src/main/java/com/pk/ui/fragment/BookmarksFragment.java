/*
 * Shows the list of saved posts. When the fragment is created with post IDs, each ID is added to
 * Bookmarks and fetched from Wordpress, one after another, and the list is loaded only after the
 * last one. Without IDs it loads at once. Loading goes through Bookmarks.get, which also registers
 * this fragment for later add and remove events that redraw the list. Tapping a post opens a
 * pager, and its result scrolls the list and refreshes the rows.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.synevo.iface.IResultCallback;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.Bookmarks;
import com.pk.data.model.PostPage;
import com.pk.data.model.TribunePost;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.activity.BookmarkPagerActivity;
import com.pk.ui.adapter.PostAdapter;
import com.pk.ui.adapter.PostListAdapter;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BookmarksFragment
        extends PostsFragment
        implements Bookmarks.Callback, PostAdapter.Callback, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Created in onViewCreated; every later method uses this adapter, so none of them may run
     * before then.
     */
    PostListAdapter adapter;
    List<TribunePost> posts = new ArrayList<>();

    public static BookmarksFragment newInstance(String[] postIDS) {
        Bundle args = new Bundle();
        args.putStringArray("postIDs", postIDS);

        BookmarksFragment fragment = new BookmarksFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_posts_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unlike FeaturedPostsFragment, which passes the ad from its fetched page, this screen
        // calls onAdLoad with null.
        categorySlug = "Saved";
        onAdLoad(null);
        adapter = new PostListAdapter(this);
        recyclerView.setAdapter(adapter);

        // Read back from the key written in newInstance; a fragment built with a null array takes
        // the onRefresh branch.
        String[] postIDs = getArguments().getStringArray("postIDs");
        if (postIDs != null) {Timber.wtf(TextUtils.join(",", postIDs));}
        if (postIDs != null) {
            // Starts the chain at index 0. With three IDs, indices 0, 1 and 2 are fetched in turn,
            // and index 3 triggers the refresh.
            preloadPosts(postIDs, 0);
        } else {
            onRefresh();
        }
    }

    /**
     * Recurses through the IDs one at a time. The next fetch starts once this one has answered,
     * failed or not, so IDs are handled strictly in order, and the refresh runs only after the
     * last index.
     */
    private void preloadPosts(String[] postIDs, int currIndex) {
        if (currIndex < postIDs.length) {
            String postID = postIDs[currIndex];
            // The ID is bookmarked before its fetch, so an ID whose fetch fails stays bookmarked.
            Bookmarks.add(postID);
            // The fetched page is not read here; either outcome only moves the chain on to the
            // next index.
            Wordpress.fetchNews(new ParamsBuilder().setPostId(postID), new TribCallback<PostPage>() {
                @Override
                public void onSuccess(PostPage result) {
                    preloadPosts(postIDs, currIndex + 1);
                }

                @Override
                public void otherwise() {
                    preloadPosts(postIDs, currIndex + 1);
                }
            });
        } else {
            // Posted through PapyrusExecutor.ui so that onRefresh, which touches views, runs on
            // the UI thread.
            PapyrusExecutor.ui(new Runnable() {
                @Override
                public void run() {
                    BookmarksFragment.this.onRefresh();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        adapter.setLoading(true);
        // The swipe spinner stops at once, and the adapter's loading state shows progress instead.
        refreshLayout.setRefreshing(false);
        // Passing this as the Bookmarks.Callback makes later add and remove events arrive in
        // onBookmarkAdded and onBookmarkRemoved.
        Bookmarks.get(new ValueCallback<List<TribunePost>>() {
            @Override
            public void onReceiveValue(List<TribunePost> value) {
                adapter.setLoading(false);
                // A null or empty result shows the no-bookmarks message and hides the list.
                if (PapyrusUtil.isEmpty(value)) {
                    messageView.bindNoBookmarks();
                    messageView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    adapter.setPosts(value);
                    messageView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }, this);
    }

    @Override
    public void onBookmarkAdded(List<TribunePost> posts) {
        // The list is shown and the message hidden without checking the size of posts.
        adapter.setPosts(posts);
        messageView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBookmarkRemoved(List<TribunePost> posts) {
        adapter.setPosts(posts);
        // The list is hidden only when the last bookmark goes, and the no-bookmarks message shown.
        if (posts.size() == 0) {
            messageView.bindNoBookmarks();
            messageView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostClicked(int position) {
        // When the pager returns, its "index" extra names the item to scroll to; the default of -1
        // leaves the scroll as it is.
        BookmarkPagerActivity.launch(position, new IResultCallback() {
            @Override
            public void onResult(int i, Intent intent) {
                final int position = intent.getIntExtra("index", -1);
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        if (position != -1) {
                            recyclerView.scrollToPosition(position);
                        }
                        // Rebinds every row with this payload so that bookmark and read markers
                        // reflect changes made in the pager.
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "JUST CHECK BOOKMARKS AND READ");
                    }
                });
            }
        });
    }
}
