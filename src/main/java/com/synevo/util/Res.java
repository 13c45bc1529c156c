package com.synevo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.synevo.PapyrusApp;

/**
 * Static access to the application's resources. Usable once PapyrusApp.onCreate has run.
 */

public class Res {

    private static Context context() {
        return PapyrusApp.get();
    }

    public static String string(int resId, Object... formatArgs) {
        return formatArgs == null || formatArgs.length == 0 ?
                context().getString(resId) :
                context().getString(resId, formatArgs);
    }

    public static int color(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static Drawable drawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    /**
     * Converts dp to pixels with the application's display density.
     */
    public static int dpi(int dp) {
        return Math.round(dp * context().getResources().getDisplayMetrics().density);
    }
}
