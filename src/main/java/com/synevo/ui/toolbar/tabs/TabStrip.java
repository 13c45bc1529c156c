/*
 * Lays the tab views out in a horizontal LinearLayout and paints the indicator over them in
 * onDraw. SlidingTabLayout feeds it the selected position and the scroll fraction. While the pager
 * moves, the indicator's edges are interpolated toward the next tab.
 */
package com.synevo.ui.toolbar.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The horizontal row of tab views. It draws the indicator under the selected tab, moving it
 * along while the pager scrolls.
 */

public class TabStrip extends LinearLayout {
    private static final int INDICATOR_HEIGHT_DIPS = 3;

    private TabIndicator indicator;
    private int selectedPosition;
    private float selectionOffset;

    public TabStrip(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw when it has no background, and the indicator is painted there.
        setWillNotDraw(false);
    }

    /**
     * Null draws no indicator.
     */
    public void setIndicator(TabIndicator indicator) {
        this.indicator = indicator;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ViewGroup.getChildAt returns null for an out-of-range index, so having no tabs or a
        // stale position draws nothing.
        View selected = getChildAt(selectedPosition);
        if (indicator == null || selected == null) {
            return;
        }
        float left = selected.getLeft();
        float right = selected.getRight();
        View next = getChildAt(selectedPosition + 1);
        if (selectionOffset > 0f && next != null) {
            // Example: with the selected tab at 0–100, the next tab at 100–250 and an offset of
            // 0.4, the indicator spans 40–160.
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // The bar is 3 dp tall at the bottom edge; at density 2 it spans height-6 to height.
        indicator.draw(canvas, left, height - INDICATOR_HEIGHT_DIPS * getResources().getDisplayMetrics().density,
                right, height);
    }
}
