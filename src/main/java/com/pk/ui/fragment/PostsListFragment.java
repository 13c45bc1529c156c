/*
 * Post list driven by a PostLoader chosen by query parameters. The parameters come from the
 * arguments set by newInstance, or later from a subclass through initWithParams. initWithParams
 * fetches the loader for those parameters, registers this fragment for its result callbacks and
 * wraps it in a new adapter. onNoResults and onResults switch between the message view and the
 * list and stop the refresh spinner. Opening a post hands the parameters to a pager and takes back
 * the parameters and index it returns.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.synevo.iface.IResultCallback;
import com.synevo.util.PapyrusExecutor;
import com.pk.App;
import com.pk.data.api.PostLoader;
import com.pk.data.model.DfpAd;
import com.pk.data.model.TribunePost;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.activity.PostPagerActivity;
import com.pk.ui.adapter.PostAdapter;
import com.pk.ui.adapter.PostLoaderAdapter;

import java.util.List;

public class PostsListFragment extends PostsFragment implements PostAdapter.Callback, PostLoader.UICallback, SwipeRefreshLayout.OnRefreshListener {
    PostLoader loader;
    PostLoaderAdapter adapter;
    ParamsBuilder params;

    public static PostsListFragment newInstance(String slug, ParamsBuilder params) {
        Bundle args = new Bundle();
        args.putParcelable("PARAMS_BUILDER", params);
        args.putString("categorySlug", slug);
        PostsListFragment fragment = new PostsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.categorySlug = getArguments().getString("categorySlug");
        ParamsBuilder params = getArguments().getParcelable("PARAMS_BUILDER");
        if (params != null) initWithParams(params);
    }

    /**
     * adapter and loader are only set by initWithParams, so a refresh needs parameters to have
     * been supplied first.
     */
    @Override
    public void onRefresh() {
        adapter.clear();
        loader.refresh();
        adapter.notifyDataSetChanged();
    }

    protected void initWithParams(ParamsBuilder params) {
        this.params = params;
        loader = PostLoader.retreive(params);
        loader.setUICallback(this);
        adapter = new PostLoaderAdapter(loader, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onNoResults() {
        messageView.setVisibility(View.VISIBLE);
        // With a connection, the empty result counts as no stories, whose message subclasses can
        // replace through onNoStories; without one, the offline message is shown.
        if (App.isNetworkConnected())
            onNoStories();
        else
            messageView.bindNoNetwork();
        refreshLayout.setRefreshing(false);
    }

    protected void onNoStories() {
        messageView.bindNoStories(categorySlug);
    }

    @Override
    public void onResults(List<TribunePost> posts) {
        messageView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onPostClicked(int position) {
        PostPagerActivity.launch(params, position, categorySlug, new IResultCallback() {
            @Override
            public void onResult(int resultCode, final Intent data) {
                // The pager may return different parameters, so the loader is fetched again for
                // them. An index of -1 means none was returned, and the list keeps its position.
                params = data.getParcelableExtra("PARAMS_BUILDER");
                loader = PostLoader.retreive(params);
                final int position = data.getIntExtra("index", -1);

                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setLoader(loader);
                        if (position != -1)
                            recyclerView.scrollToPosition(position);
                    }
                });
            }
        });
    }

    @Override
    public void onAdReceived(DfpAd ad) {
        onAdLoad(ad);
    }
}
