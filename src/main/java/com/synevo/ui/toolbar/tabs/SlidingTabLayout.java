/*
 * Keeps a scrollable row of tab views in step with a ViewPager through one page-change listener.
 * Pager scrolls move the TabStrip indicator and ask the current TabScrollBehavior to scroll the
 * row. Page selections tell each Tab whether it is selected. A tab click sets the pager's page and
 * reports to the click listener. Tabs are indexed by the order of addTab, and clearTabs drops the
 * pager, the tabs and the listener together. Tabs added after setViewPager get no selection state
 * until the next page selection.
 */
package com.synevo.ui.toolbar.tabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tabs that follows a ViewPager: the indicator and the scroll position move
 * with the pages, a tab click selects its page.
 */

public class SlidingTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        /**
         * @param isReclick true when the tab was already selected
         */
        void onTabClicked(int position, boolean isReclick);
    }

    private final TabStrip tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private TabScrollBehavior scrollBehavior;
    private ViewPager viewPager;
    private OnTabClickListener tabClickListener;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * Shared by every pager this layout is attached to, so setViewPager can remove exactly this
     * instance from the previous pager.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View tab = tabStrip.getChildAt(position);
            // scrollBehavior is never null here, because the constructor installs the default. The
            // offset passed is in pixels: a fraction of 0.5 over a 200 px tab gives 100. With no
            // tab at the position it gives 0.
            scrollBehavior.scrollToTab(SlidingTabLayout.this, tabStrip, position,
                    tab != null ? (int) (positionOffset * tab.getWidth()) : 0);
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the indicator and the row.
            // Only an idle pager needs the jump here, while the selection is dispatched in every
            // case.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollBehavior.scrollToTab(SlidingTabLayout.this, tabStrip, position, 0);
            }
            dispatchSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Recorded only so that onPageSelected can tell whether the pager is idle.
            scrollState = state;
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width when the tabs are narrower than the layout.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Installs the default behaviour; no pager is attached yet, so no scroll is posted.
        setTabScrollBehavior(null);
    }

    public TabStrip getTabStrip() {
        return tabStrip;
    }

    public void setTabIndicator(TabIndicator indicator) {
        tabStrip.setIndicator(indicator);
    }

    /**
     * Null restores the default behaviour. The strip's padding is reset before the behaviour sets
     * it up.
     */
    public void setTabScrollBehavior(TabScrollBehavior behavior) {
        scrollBehavior = behavior != null ? behavior : new TabScrollBehavior();
        // Zeroes only the horizontal padding, keeping top and bottom, so padding left by a
        // previous behaviour does not survive.
        tabStrip.setPadding(0, tabStrip.getPaddingTop(), 0, tabStrip.getPaddingBottom());
        scrollBehavior.initializeTabStrip(tabStrip);
        // scrollToCurrent reads the pager's current item, so it needs a pager.
        if (viewPager != null) {
            scrollToCurrent();
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Removes every tab and lets go of the pager.
     */
    public void clearTabs() {
        // Detaches the listener from the old pager before the tabs go.
        setViewPager(null);
        tabs.clear();
        tabStrip.removeAllViews();
        tabClickListener = null;
    }

    public void addTab(Tab tab) {
        // The captured position equals the tab's index in both tabs and tabStrip, because both are
        // appended together and only clearTabs removes tabs.
        final int position = tabs.size();
        tabs.add(tab);
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(position);
            }
        });
        tabStrip.addView(tab.view);
    }

    public void setViewPager(ViewPager pager) {
        // Removing first means that setting the same pager twice does not register the listener
        // twice.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
            int current = pager.getCurrentItem();
            // Syncs the indicator and the selection to the pager's current page at once, without
            // waiting for a page event.
            tabStrip.onViewPagerPageChanged(current, 0f);
            dispatchSelection(current);
            scrollToCurrent();
        }
    }

    private void scrollToCurrent() {
        // The page is captured now; the posted scroll uses it even if the page changes before the
        // scroll runs.
        final int current = viewPager.getCurrentItem();
        // The tab positions are known only after layout.
        post(new Runnable() {
            @Override
            public void run() {
                scrollBehavior.scrollToTab(SlidingTabLayout.this, tabStrip, current, 0);
            }
        });
    }

    private void onTabClick(int position) {
        // Computed before setCurrentItem, since afterwards the current item always equals
        // position. Without a pager it is always false.
        boolean isReclick = viewPager != null && viewPager.getCurrentItem() == position;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        if (tabClickListener != null) {
            tabClickListener.onTabClicked(position, isReclick);
        }
    }

    private void dispatchSelection(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // Only the tab at position gets true; an out-of-range position leaves every tab
            // unselected.
            tabs.get(i).dispatchSelectionStateChanged(i == position);
        }
    }
}
