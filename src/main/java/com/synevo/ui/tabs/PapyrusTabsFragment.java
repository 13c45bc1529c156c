/*
 * Shows a set of tab pages: a FragmentPagerAdapter over a copy of the subclass's ContentItems
 * feeds the ViewPager, and the same items become a tab row in the host toolbar. onViewCreated sets
 * up the pager. configureToolbar, run by the host when this fragment becomes content, refreshes
 * the items, rebuilds the tabs and binds them to the pager. mPages records by position which page
 * fragments exist, so tabs, on-screen changes and tab clicks reach the PapyrusPageFragment pages
 * among them. onDestroyView drops the view state, and configureToolbar does nothing until a view
 * exists again.
 */
package com.synevo.ui.tabs;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pk.R;
import com.synevo.ui.fragment.PapyrusPageFragment;
import com.synevo.ui.fragment.PapyrusToolbarFragment;
import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.ui.toolbar.tabs.SlidingTabLayout;
import com.synevo.ui.toolbar.tabs.Tab;
import com.synevo.ui.toolbar.tabs.TabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of ContentItems in a ViewPager, with their tabs in the toolbar's tab row. Page fragments
 * (PapyrusPageFragment) learn their tab, when they are on screen and when their tab is clicked
 * again.
 */

public abstract class PapyrusTabsFragment extends PapyrusToolbarFragment {
    /**
     * The pager; subclasses may select a page with setCurrentItem.
     */
    protected ViewPager mPager;
    /**
     * A copy, so the adapter's count and titles change only when configureToolbar finds a
     * different list and notifies the adapter.
     */
    private List<ContentItem> mItems = new ArrayList<>();
    /**
     * One tab per entry of mItems, in the same order, so index i is the tab of the page at
     * position i.
     */
    private final List<Tab> mTabs = new ArrayList<>();
    /**
     * The page fragments the adapter holds, keyed by pager position. instantiateItem fills it;
     * destroyItem and onDestroyView empty it.
     */
    private final SparseArray<Fragment> mPages = new SparseArray<>();
    private PagesAdapter mAdapter;

    /**
     * The pages to show. Read when the view is created and again whenever the toolbar is
     * configured (onContentUpdated() after the items changed shows new ones).
     */
    protected abstract List<ContentItem> getContentItems();

    @Override
    protected int getLayoutRes() {
        return R.layout.papyrus_tabs;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPager = view.findViewById(R.id.papyrus_pager);
        mItems = new ArrayList<>(getContentItems());
        mAdapter = new PagesAdapter();
        mPager.setAdapter(mAdapter);
        // Every tracked page learns whether it is now on screen: moving from page 0 to page 1
        // tells page 0 false and page 1 true.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mPages.size(); i++) {
                    notifyOnScreen(mPages.valueAt(i), mPages.keyAt(i) == position);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With mPager null, configureToolbar returns at once and instantiateItem tells no page it
        // is on screen until the view is created again.
        mPager = null;
        mPages.clear();
    }

    /**
     * Shows the toolbar's tab row with one tab per item, bound to the pager.
     */
    @Override
    public void configureToolbar(PapyrusToolbar toolbar) {
        super.configureToolbar(toolbar);
        // The host may configure the toolbar before this view exists; it calls again from
        // onFragmentActivityCreated, which comes after onViewCreated.
        if (mPager == null) {
            return;
        }
        List<ContentItem> items = getContentItems();
        // List.equals compares element by element, so the same items in the same order leave the
        // adapter untouched. Any difference replaces the copy and notifies the adapter.
        if (!items.equals(mItems)) {
            mItems = new ArrayList<>(items);
            mAdapter.notifyDataSetChanged();
        }
        SlidingTabLayout tabLayout = toolbar.getTabs();
        // Both are cleared so the tabs do not pile up when the same content configures the toolbar
        // again.
        tabLayout.clearTabs();
        mTabs.clear();
        for (ContentItem item : mItems) {
            Tab tab = createTab(tabLayout.getTabStrip(), item);
            mTabs.add(tab);
            tabLayout.addTab(tab);
        }
        // Pages created before this pass hold tabs from an earlier build; each gets the new tab at
        // its position.
        for (int i = 0; i < mPages.size(); i++) {
            setTab(mPages.valueAt(i), mPages.keyAt(i));
        }
        tabLayout.setViewPager(mPager);
        tabLayout.setOnTabClickListener(new SlidingTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position, boolean isReclick) {
                // Only pages the adapter currently holds get clicks; a position without a page
                // does nothing.
                Fragment page = mPages.get(position);
                if (page instanceof PapyrusPageFragment) {
                    ((PapyrusPageFragment) page).onTabClicked(isReclick);
                }
            }
        });
        tabLayout.setVisibility(View.VISIBLE);
    }

    public Tab createTab(TabStrip parent, ContentItem item) {
        return new Tab(createTabView(parent, item));
    }

    /**
     * The default tab view: the item's title, centred, white on the toolbar's colour.
     */
    protected View createTabView(TabStrip parent, ContentItem item) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setText(item.getTitle());
        // 16dp in pixels: at density 2.0 that is 32 px of padding on each side.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void setTab(Fragment page, int position) {
        // Pages instantiated before any tabs are built find mTabs empty and get their tab in the
        // next configureToolbar pass.
        if (page instanceof PapyrusPageFragment && position < mTabs.size()) {
            ((PapyrusPageFragment) page).setTab(mTabs.get(position));
        }
    }

    private static void notifyOnScreen(Fragment page, boolean onScreen) {
        if (page instanceof PapyrusPageFragment) {
            ((PapyrusPageFragment) page).notifyOnScreen(onScreen);
        }
    }

    private class PagesAdapter extends FragmentPagerAdapter {
        PagesAdapter() {
            // The pages are children of this fragment, so their lifecycle follows it.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made only when the manager has none for this position. Existing
            // ones are reused, so pages are recorded in instantiateItem, not here.
            return mItems.get(position).newInstance();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mItems.get(position).getTitle();
        }

        /**
         * Keeps track of the pages, also those the fragment manager restored.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment page = (Fragment) super.instantiateItem(container, position);
            mPages.put(position, page);
            setTab(page, position);
            // The page for the current item, such as page 0 at first, hears here that it is on
            // screen, since onPageSelected does not fire for it.
            notifyOnScreen(page, mPager != null && mPager.getCurrentItem() == position);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // From now on, tab clicks and page changes skip this position until its page is
            // instantiated again.
            mPages.remove(position);
        }
    }
}
