/*
 * Keeps the selected tab near the left quarter of the screen. The strip gets quarter-screen side
 * padding, and each scroll places the tab's left edge a quarter-screen from the layout's left,
 * using a width read once from the system display metrics.
 */
package com.pk.util;

import android.content.res.Resources;
import android.view.View;

import com.synevo.ui.toolbar.tabs.SlidingTabLayout;
import com.synevo.ui.toolbar.tabs.TabScrollBehavior;
import com.synevo.ui.toolbar.tabs.TabStrip;

public class CenterSelectedTabScrollBehavior extends TabScrollBehavior {
    int screenwidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    @Override
    public void initializeTabStrip(TabStrip tabStrip) {
        tabStrip.setPadding(screenwidth / 4, tabStrip.getPaddingTop(), screenwidth / 4, tabStrip.getPaddingBottom());
    }

    @Override
    public void scrollToTab(SlidingTabLayout slidingTabLayout, TabStrip mTabStrip, int position, int positionOffset) {
        // Update the scroll position of the strip

        View selectedTab = tabAtPosition(mTabStrip, position);
        if (selectedTab != null) {

            // On a 1080 px screen, a tab at left 900 with offset 0 scrolls to 630.
            int targetScrollX = selectedTab.getLeft()  - screenwidth / 4 + positionOffset;

            slidingTabLayout.scrollTo(targetScrollX, 0);
        }
    }
}
