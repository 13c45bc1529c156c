package com.synevo.ui.toolbar.tabs;

/**
 * Tab indicator drawing solid rectangle
 */

public class SolidTabIndicator extends TabIndicator {
    public SolidTabIndicator(int indicatorColor) {
        // Color is fixed at construction. Anti-aliasing smooths the indicator's edges.
        paint.setColor(indicatorColor);
        paint.setAntiAlias(true);
    }
}
