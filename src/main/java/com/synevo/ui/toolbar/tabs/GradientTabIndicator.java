package com.synevo.ui.toolbar.tabs;

import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Tab indicator with gradient
 */

public class GradientTabIndicator extends TabIndicator {
    /**
     * The gradient spans x from 0 to the screen width read at construction, then repeats. On a
     * 1080px-wide display the colours go from start to end over 1080px.
     */
    public GradientTabIndicator(int startColor, int endColor) {
        // Bad code here.. We should create shader whenever drawing screen size changes
        Shader shader = new LinearGradient(0, 0,
                Resources.getSystem().getDisplayMetrics().widthPixels, 0, startColor, endColor, Shader.TileMode.REPEAT);
        paint.setShader(shader);
    }
}
