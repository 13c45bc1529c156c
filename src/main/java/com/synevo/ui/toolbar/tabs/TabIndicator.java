package com.synevo.ui.toolbar.tabs;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the selected tab's marker with its paint; subclasses set the paint up.
 */

public class TabIndicator {
    protected final Paint paint = new Paint();

    public void draw(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
