package com.synevo.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Short view animations: height, fade and vertical slides.
 */

public class Animations {
    private static final long DURATION = 300;

    /**
     * Makes the view visible and animates its layout height from the current height to the
     * target, where it stays.
     */
    public static void grow(View view, int targetHeight) {
        view.setVisibility(View.VISIBLE);
        animateHeight(view, targetHeight);
    }

    /**
     * Animates the layout height to 0; it ends at exactly 0.
     */
    public static void shrink(View view) {
        animateHeight(view, 0);
    }

    public static void fadeIn(View view) {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(DURATION);
    }

    /**
     * Fades the view out and then hides it (GONE), so it no longer takes clicks.
     */
    public static void fadeOut(final View view) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the view and slides it down from above its own top edge.
     */
    public static void slideInTop(View view) {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.setTranslationY(-view.getHeight());
        view.animate().translationY(0f).setDuration(DURATION);
    }

    /**
     * Slides the view up by its height, then hides it (GONE).
     */
    public static void slideOffTop(final View view) {
        view.animate().cancel();
        view.animate().translationY(-view.getHeight()).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Animates the vertical translation from fromY back to 0.
     */
    public static void slideVerticalFrom(float fromY, View view) {
        view.animate().cancel();
        view.setTranslationY(fromY);
        view.animate().translationY(0f).setDuration(DURATION);
    }

    private static void animateHeight(final View view, int targetHeight) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        int startHeight = params.height >= 0 ? params.height : view.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
        });
        animator.start();
    }
}
