/*
 * Lets the user choose which categories appear in My News. onCreate shows a loading state and
 * fetches the "my-news" menu. An empty or missing menu shows a no-categories message; otherwise
 * any pending legacy migration runs, and then the items fill the category list. Leaving the screen
 * returns an OK result and records the chosen categories for analytics.
 */
package com.pk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.synevo.iface.IResultCallback;
import com.synevo.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.cache.LegacyDB;
import com.pk.data.cache.MyNewsPrefs;
import com.pk.data.cache.Prefs;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;
import com.pk.ui.adapter.MyFeedCategoryAdapter;
import com.pk.ui.view.MessageView;
import com.pk.util.Analytics;
import com.pk.util.WrapContentLinearLayoutManager;

import java.util.List;

/**
 * Provides the ability to customize the categories shown in My News.
 */

public class MyNewsPreferences extends BaseActivity {

    /**
     * Three sibling views of which exactly one is visible at a time: the loading, list or message
     * state set by the show methods below.
     */
    @BindView(R.id.view_loading) View mLoadingView;
    @BindView(R.id.view_main) View mMainView;
    @BindView(R.id.view_message) MessageView mMessageView;
    @BindView(R.id.list_categories) RecyclerView mList;

    private MyFeedCategoryAdapter mAdapter;

    /**
     * Starts the My News customization activity.
     * @param callback receives the result of the activity
     */
    public static void launch(final IResultCallback callback) {
        // No extras are passed; the caller's callback gets the result set in onBackPressed.
        startForResult(MyNewsPreferences.class, null, callback);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this, setContent(R.layout.activity_my_news_prefs));
        setBackNavigation();
        mList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        showLoading();
        Wordpress.fetchMenu("my-news", new TribCallback<Menu>() {
            @Override public void onSuccess(final Menu result) {
                // A null menu or an empty item list goes through otherwise, the same path as a
                // failed fetch.
                if (result == null || PapyrusUtil.isEmpty(result.items))
                    otherwise();
                else {
                    // A one-time migration: for each legacy slug, the first menu item with the
                    // same slug is added to MyNewsPrefs. Slugs that are no longer in the menu are
                    // dropped.
                    if (Prefs.needsMyNewsMigration()) {
                        List<String> legacySlugs = LegacyDB.get().getLegacySlugs();
                        for (String legacySlug : legacySlugs) {
                            for (MenuItem item : result.items) {
                                if (item.slug.equals(legacySlug)) {
                                    MyNewsPrefs.add(item);
                                    break;
                                }
                            }
                        }
                        // Clears the migration flag so later openings skip the legacy lookup.
                        Prefs.myNewsMigrated();
                    }

                    // The adapter is built only after migration, from the full menu item list.
                    mAdapter = new MyFeedCategoryAdapter(result.items);
                    mList.setAdapter(mAdapter);
                    showList();
                }
            }

            @Override public void otherwise() {
                showNoCategoriesError();
            }
        });
        Analytics.trackMyNewsPreferencesView();
    }

    /** Sets the activity's OK result and tracks the current customization as an analytics event. */
    @Override public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        Analytics.trackMyNewsCustomized(MyNewsPrefs.get());
        super.onBackPressed();
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mMainView.setVisibility(View.GONE);
        mMessageView.setVisibility(View.GONE);
    }

    private void showList() {
        mLoadingView.setVisibility(View.GONE);
        mMainView.setVisibility(View.VISIBLE);
        mMessageView.setVisibility(View.GONE);
    }

    private void showError() {
        mLoadingView.setVisibility(View.GONE);
        mMainView.setVisibility(View.GONE);
        mMessageView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the message view with its no-network content.
     */
    private void showNetworkError() {
        showError();
        mMessageView.bindNoNetwork();
    }

    private void showNoCategoriesError() {
        showError();
        mMessageView.bindNoMyFeedCategories();
    }

}
