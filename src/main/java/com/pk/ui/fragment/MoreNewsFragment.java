/*
 * Builds the More News tabs from the menu named by MENU_NAME. onViewCreated requests it, and on
 * arrival the UI thread refills items with one CategoryItem per menu entry and calls
 * onContentUpdated. A null or empty menu, or a failed request, shows the no-categories message
 * instead. createTab gives categories with subcategories a CarrettedTab, whose caret the drawer's
 * state drives through setDrawerOpen. Each CategoryItem creates a CategoryPostsListFragment for
 * its own menu entry.
 */
package com.pk.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.synevo.ui.fragment.PapyrusFragment;
import com.synevo.ui.tabs.ContentItem;
import com.synevo.ui.toolbar.tabs.Tab;
import com.synevo.ui.toolbar.tabs.TabStrip;
import com.synevo.util.PapyrusExecutor;
import com.synevo.util.PapyrusUtil;
import com.pk.R;
import com.pk.data.TribCallback;
import com.pk.data.api.Wordpress;
import com.pk.data.model.Menu;
import com.pk.data.model.MenuItem;
import com.pk.ui.view.MessageView;
import com.pk.util.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab per category of the menu, each a CategoryPostsListFragment. A category with
 * subcategories gets a caret on its tab that flips while its subcategory drawer is open.
 */
public class MoreNewsFragment extends TribTabsFragment {

    /**
     * Name of the menu requested from Wordpress for these tabs.
     */
    static final String MENU_NAME = "my-news";

    /** One item per category, filled when the menu arrives. */
    final List<ContentItem> items = new ArrayList<>();

    /**
     * An empty argument bundle is set so later getArguments calls return non-null.
     */
    public static MoreNewsFragment newInstance() {
        MoreNewsFragment fragment = new MoreNewsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_more_news;
    }

    @Override
    protected List<ContentItem> getContentItems() {
        // Returns the live list, so tabs reflect whatever the last menu load put there.
        return items;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final MessageView messageView = view.findViewById(R.id.message_view);
        Analytics.trackMoreNewsView();
        Wordpress.fetchMenu(MENU_NAME, new TribCallback<Menu>() {
            @Override
            public void onSuccess(final Menu result) {
                // A null menu or one with no entries is routed to otherwise, giving the same
                // message as a failed request.
                if (result == null || PapyrusUtil.isEmpty(result.items)) {
                    otherwise();
                    return;
                }
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared so a repeated load replaces the tabs instead of duplicating
                        // them.
                        items.clear();
                        for (MenuItem item : result.items) {
                            items.add(new CategoryItem(item));
                        }
                        // The host configures the toolbar again, which shows the new tabs.
                        onContentUpdated();
                    }
                });
            }

            @Override
            public void otherwise() {
                PapyrusExecutor.ui(new Runnable() {
                    @Override
                    public void run() {
                        messageView.bindNoCategories();
                        messageView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public Tab createTab(TabStrip parent, ContentItem item) {
        // Only CategoryItems whose menu entry has children get the caret tab. Every other item
        // gets the default tab.
        if (item instanceof CategoryItem && !PapyrusUtil.isEmpty(((CategoryItem) item).item.children)) {
            return new CarrettedTab(createTabView(parent, item), item.getTitle());
        }
        return super.createTab(parent, item);
    }

    /**
     * Pairs a menu entry with its tab. The title comes from the entry, and each page is a posts
     * list for that entry.
     */
    static class CategoryItem extends ContentItem {
        final MenuItem item;

        CategoryItem(MenuItem item) {
            super(item.title);
            this.item = item;
        }

        @Override
        public PapyrusFragment newInstance() {
            return CategoryPostsListFragment.newInstance(item);
        }
    }

    /**
     * A tab whose title ends in a caret: pointing down while the subcategory drawer is closed,
     * up while it is open. Bold when selected, like the other tabs.
     */
    public static class CarrettedTab extends Tab {
        private final String title;
        /**
         * Starts false, so a new tab shows the down caret.
         */
        private boolean drawerOpen;

        public CarrettedTab(View tabView, String title) {
            super(tabView);
            this.title = title;
            // Rendered at once so the caret is there before any drawer change.
            render();
        }

        /**
         * Call with the drawer's state to flip the caret. The text is rebuilt from the stored
         * title, so calls repeat without piling up carets.
         */
        public void setDrawerOpen(boolean open) {
            drawerOpen = open;
            render();
        }

        /**
         * Only the typeface changes on selection. The caret text is left as render last set it.
         */
        @Override
        public void onSelectedStateChanged(View v, boolean selected) {
            ((TextView) view).setTypeface(selected ? android.graphics.Typeface.DEFAULT_BOLD : android.graphics.Typeface.DEFAULT);
        }

        /**
         * For a title "Sports" with the drawer closed, the text becomes "Sports ▼". When the
         * drawer is open it ends in "▲" instead.
         */
        private void render() {
            ((TextView) view).setText(title + (drawerOpen ? " \u25B2" : " \u25BC"));
        }
    }
}
