/*
 * Hosts the My News, Near Me and Saved tabs, built in onCreate in the order the TAB_ indexes
 * assume. The deep link is read twice: in onCreate for its ids and for the preferences host, and
 * after the view exists to move the pager to a named tab. Comma-separated ids go to the Saved
 * tab's fragment. The toolbar's edit action opens the preferences too. MyNewsListFragment reloads
 * whenever its view is created or it resumes, and skips the reload when the chosen category slugs
 * have not changed.
 */
package com.pk.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.synevo.iface.IResultCallback;
import com.synevo.ui.fragment.PapyrusFragment;
import com.synevo.ui.tabs.ContentItem;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.util.PapyrusUtil;
import com.synevo.util.Res;
import com.pk.R;
import com.pk.data.cache.MyNewsPrefs;
import com.pk.data.model.MenuItem;
import com.pk.data.util.ParamsBuilder;
import com.pk.ui.activity.MyNewsPreferences;
import com.pk.util.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * My News, Near Me and Saved as tabs. A deep link picks the tab (mynews, nearme, saved) or opens
 * the My News preferences (mynewspreferences); a saved link may carry post ids to save.
 */
public class MyNewsTabsFragment extends TribTabsFragment {

    /**
     * Pager indexes. They must match the order items are added in onCreate.
     */
    static final int TAB_MY_NEWS = 0;
    static final int TAB_NEAR_ME = 1;
    static final int TAB_SAVED = 2;

    /**
     * Filled once in onCreate and returned to the tab host.
     */
    final List<ContentItem> items = new ArrayList<>();

    public static MyNewsTabsFragment newInstance(Uri deeplink) {
        Bundle args = new Bundle();
        args.putParcelable("deeplink", deeplink);
        MyNewsTabsFragment fragment = new MyNewsTabsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance. The deeplink itself may be null.
        Uri deeplink = getArguments().getParcelable("deeplink");
        String host = deeplink == null ? null : deeplink.getHost();
        // For ids "12,34", savedIDs becomes ["12", "34"]. A missing or empty ids parameter gives
        // null.
        String ids = deeplink == null ? null : deeplink.getQueryParameter("ids");
        final String[] savedIDs = TextUtils.isEmpty(ids) ? null : ids.split(",");

        items.add(new ContentItem(Res.string(R.string.tab_my_news)) {
            @Override
            public PapyrusFragment newInstance() {
                return MyNewsListFragment.newInstance();
            }
        });
        items.add(new ContentItem(Res.string(R.string.tab_near_me)) {
            @Override
            public PapyrusFragment newInstance() {
                return NearMeFragment.newInstance();
            }
        });
        items.add(new ContentItem(Res.string(R.string.tab_saved)) {
            @Override
            public PapyrusFragment newInstance() {
                return BookmarksFragment.newInstance(savedIDs);
            }
        });
        // The preferences screen opens as soon as the fragment is created, with the tabs still
        // built behind it.
        if ("mynewspreferences".equals(host)) openPreferences();
    }

    @Override
    protected List<ContentItem> getContentItems() {
        return items;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Uri deeplink = getArguments().getParcelable("deeplink");
        String host = deeplink == null ? null : deeplink.getHost();
        if ("nearme".equals(host)) {
            // Runs after super.onViewCreated so the pager exists. Any other host leaves the
            // default first tab.
            mPager.setCurrentItem(TAB_NEAR_ME);
        } else if ("saved".equals(host)) {
            mPager.setCurrentItem(TAB_SAVED);
        }
    }

    @Override
    public void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        // An edit action opens the same preferences screen as the deep link.
        toolbar.setActions(new PapyrusToolbar.Action(R.drawable.ic_action_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreferences();
            }
        }));
    }

    void openPreferences() {
        MyNewsPreferences.launch(new IResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                // The My News tab reloads itself on resume when the chosen categories changed.
            }
        });
    }

    /**
     * The posts of the categories chosen in the My News preferences; a message when none are.
     */
    public static class MyNewsListFragment extends PostsListFragment {

        /** The slugs the list was last loaded with. */
        List<String> loadedSlugs;

        /**
         * Its slug label is "My News". Its list params come later from reload, not from arguments.
         */
        public static MyNewsListFragment newInstance() {
            Bundle args = new Bundle();
            args.putString("categorySlug", "My News");
            MyNewsListFragment fragment = new MyNewsListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // A new view (the pager drops pages far from the selected one) has no list yet.
            loadedSlugs = null;
            // With loadedSlugs just cleared, this call always loads, even if the slugs match the
            // old view's.
            reload();
        }

        @Override
        public void onResume() {
            super.onResume();
            // Called right after onViewCreated as well. That second call returns early because the
            // slugs are unchanged. After returning from preferences, changed choices load here.
            reload();
        }

        @Override
        protected void onVisibilityChanged(boolean onScreen) {
            super.onVisibilityChanged(onScreen);
            // Counted each time the tab comes on screen, not once per load.
            if (onScreen) Analytics.trackMyNewsView();
        }

        @Override
        public void onRefresh() {
            // adapter is null when no categories are chosen, so a pull-to-refresh only stops the
            // spinner.
            if (adapter == null) {
                refreshLayout.setRefreshing(false);
            } else {
                super.onRefresh();
            }
        }

        /** Loads the chosen categories' posts unless they are the ones already shown. */
        void reload() {
            // Guards calls made before the view has been set up.
            if (messageView == null) return;
            List<MenuItem> chosen = MyNewsPrefs.get();
            List<String> slugs = new ArrayList<>();
            // A null choice list gives an empty slug list, which goes to the not-configured path.
            if (chosen != null) for (MenuItem item : chosen) slugs.add(item.slug);
            // Compares in order. For example, ["news","sports"] against ["sports","news"] counts
            // as changed and reloads. An empty list never equals the null that loadedSlugs starts
            // as.
            if (slugs.equals(loadedSlugs)) return;
            loadedSlugs = slugs;
            if (PapyrusUtil.isEmpty(chosen)) {
                // The adapter is detached and dropped so the list is empty behind the message, and
                // so onRefresh sees null.
                recyclerView.setAdapter(null);
                adapter = null;
                messageView.bindMyFeedNotConfigured();
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
                // Reloads the list with params built from the chosen menu items.
                initWithParams(new ParamsBuilder().setMenuItems(chosen));
            }
        }
    }
}
