/*
 * Draws a horizontal band in three parts: a left quarter that fades from transparent into the
 * white_40 color, a solid middle half, and a right quarter that fades back out. The gradient
 * endpoints are fixed once, from the device screen width, when the drawable is built. The band
 * edges are taken from the canvas on every draw.
 */
package com.pk.ui.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.synevo.util.Res;
import com.pk.R;

public class TabIndicatorDrawable extends Drawable {

    int screenWidth;
    Paint center;
    Paint left;
    Paint right;

    public TabIndicatorDrawable() {
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        center = new Paint();
        left = new Paint();
        right = new Paint();

        center.setColor(Res.color(R.color.white_40));
        // For a screen 1080 px wide, the left gradient runs from x=0 to 270 and the right one from
        // 810 to 1080, with REPEAT tiling beyond those points.
        left.setShader(new LinearGradient(0, 0, screenWidth / 4, 0, Color.TRANSPARENT, Res.color(R.color.white_40), Shader.TileMode.REPEAT));
        right.setShader(new LinearGradient(screenWidth * 3 / 4, 0, screenWidth, 0, Res.color(R.color.white_40), Color.TRANSPARENT, Shader.TileMode.REPEAT));
    }

    @Override
    public void draw(Canvas canvas) {
        // Integer division splits the canvas: at width 1080 the rects span 0–270, 270–810 and
        // 810–1080, each at full canvas height.
        canvas.drawRect(0, 0, canvas.getWidth() / 4, canvas.getHeight(), left);
        canvas.drawRect(canvas.getWidth() / 4, 0, canvas.getWidth() * 3 / 4, canvas.getHeight(), center);
        canvas.drawRect(canvas.getWidth() * 3 / 4, 0, canvas.getWidth(), canvas.getHeight(), right);
    }

    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        // Translucent, because the faded edges leave pixels partly see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
