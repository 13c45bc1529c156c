/*
 * Searches posts as the user types in a toolbar field and lists the results. Text from SearchField
 * goes to search, which builds new params and a PostLoader and gives the loader to the adapter.
 * The adapter reports back through onLoadingStateChanged, which swaps the list for a message when
 * a finished load is empty. Tapping a result opens PostPagerActivity over the same params, and its
 * result replaces params and loader. View changes are posted through PapyrusExecutor.ui.
 */
package com.pk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.iface.IResultCallback;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.PapyrusUtil;
import com.synevo.util.TimeoutTextWatcher;
import com.pk.R;
import com.pk.data.api.PostLoader;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.adapter.PostSearchAdapter;
import com.pk.ui.view.MessageView;
import com.pk.util.Analytics;
import com.pk.util.WrapContentLinearLayoutManager;

public class PostSearchActivity extends BaseActivity implements PostSearchAdapter.Callback {

    SearchField searchField;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    PostSearchAdapter adapter;

    @BindView(R.id.message_view)
    MessageView messageView;

    public static void launch() {
        start(PostSearchActivity.class, null, false);
    }

    /**
     * Current loader and params; both are replaced on every non-empty search and again when the
     * pager returns.
     */
    PostLoader loader;
    ParamsBuilder params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContent returns the inflated root, which ButterKnife binds to fill recycler and
        // messageView before they are used below.
        ButterKnife.bind(this, setContent(R.layout.activity_search));
        setBackNavigation();
        searchField = new SearchField(mToolbar.injectCustom(R.layout.toolbar_search, true));
        adapter = new PostSearchAdapter(this);
        recycler.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recycler.setAdapter(adapter);

        Analytics.trackSearchView();
    }

    private void search(String searchTerm) {
        hideMessageView();
        // An empty term clears the list instead of querying; the message view was already hidden
        // above, so an emptied field shows a blank list.
        if (TextUtils.isEmpty(searchTerm)) {
            adapter.clear();
        } else {
            Analytics.trackSearch(searchTerm);
            params = new ParamsBuilder().setSearchQuery(searchTerm).dontSort();
            loader = PostLoader.retreive(params);
            loader.noNativo();
            adapter.setLoader(loader);
            loader.ensureInit();
            // Jumps back to the top so the new results are seen from their first row.
            PapyrusExecutor.ui(new Runnable() {
                @Override
                public void run() {
                    recycler.scrollToPosition(0);
                }
            });
        }
    }

    @Override
    public void onPostClicked(int position) {
        Analytics.trackSearchArticle();
        // Opens the pager at the tapped position over the current params; the callback reads back
        // the pager's params and index when it returns.
        PostPagerActivity.launch(params, position, "Search", new IResultCallback() {
            @Override
            public void onResult(int resultCode, Intent intent) {
                params = intent.getParcelableExtra("PARAMS_BUILDER");
                loader = PostLoader.retreive(params);
                final int position = intent.getIntExtra("index", -1);
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setLoader(loader);
                        // An index of -1, the default when the extra is absent, leaves the scroll
                        // position unchanged; an index of 7, for example, scrolls to row 7.
                        if (position != -1) {
                            recycler.scrollToPosition(position);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onLoadingStateChanged(boolean loading, boolean dataEnded) {
        // The message appears only after loading stops with no more data and zero posts; it shows
        // no results when the network is up and no network otherwise.
        if (!loading && dataEnded && loader.getCount() == 0) {
            if (PapyrusUtil.isNetworkAvailable()) {
                messageView.bindNoSearchResults();
            } else {
                messageView.bindNoNetwork();
            }
            displayMessage();
        }
        // The adapter is refreshed on every state change, empty or not, on the UI thread.
        PapyrusExecutor.ui(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void displayMessage() {
        PapyrusExecutor.ui(new Runnable() {
            @Override
            public void run() {
                recycler.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideMessageView() {
        PapyrusExecutor.ui(new Runnable() {
            @Override
            public void run() {
                recycler.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
            }
        });
    }

    class SearchField {
        @BindView(R.id.field_search)
        EditText searchField;

        SearchField(View view) {
            ButterKnife.bind(this, view);
            // Each term the TimeoutTextWatcher, built with 2000, delivers through textChanged goes
            // straight to search on the outer activity.
            searchField.addTextChangedListener(new TimeoutTextWatcher(2000) {
                @Override
                public void textChanged(String searchTerm) {
                    search(searchTerm);
                }
            });
        }
    }
}
