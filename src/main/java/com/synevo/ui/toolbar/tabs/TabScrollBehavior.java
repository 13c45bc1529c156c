package com.synevo.ui.toolbar.tabs;

import android.view.View;

/**
 * Decides how the tab row scrolls to follow the selected tab. By default the selected tab is
 * kept near the left edge, a little of the previous tab still showing.
 */

public class TabScrollBehavior {
    private static final int TITLE_OFFSET_DIPS = 24;

    /**
     * Called when the behaviour is given a strip. The default changes nothing.
     */
    public void initializeTabStrip(TabStrip tabStrip) {
    }

    /**
     * @param positionOffset how far, in pixels, the pager has moved past the tab at position
     */
    public void scrollToTab(SlidingTabLayout slidingTabLayout, TabStrip tabStrip, int position, int positionOffset) {
        View selectedTab = tabAtPosition(tabStrip, position);
        if (selectedTab != null) {
            int targetScrollX = selectedTab.getLeft() + positionOffset;
            if (position > 0 || positionOffset > 0) {
                targetScrollX -= (int) (TITLE_OFFSET_DIPS * slidingTabLayout.getResources().getDisplayMetrics().density);
            }
            slidingTabLayout.scrollTo(targetScrollX, 0);
        }
    }

    /**
     * @return the tab view at the position, or null when there is none
     */
    protected View tabAtPosition(TabStrip tabStrip, int position) {
        return position >= 0 && position < tabStrip.getChildCount() ? tabStrip.getChildAt(position) : null;
    }
}
