/*
 * Nudges a ViewPager sideways and back to hint that more pages exist, animating scrollX from its
 * starting value out by 40 dp and back. The pager is held weakly so that a pending animation does
 * not keep it alive.
 */
package com.pk.util;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.synevo.util.Res;

import java.lang.ref.WeakReference;

public class PagerPeakAnimation {
    private WeakReference<ViewPager> ref = new WeakReference<>(null);
    private int initialScroll;

    public PagerPeakAnimation(ViewPager viewPager) {
        ref = new WeakReference<>(viewPager);
        // Captured at construction; every frame is offset from this base value.
        initialScroll = viewPager.getScrollX();
    }

    public void run(int delayMs) {
        ValueAnimator anim = ValueAnimator.ofInt(0, Res.dpi(40), 0);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewPager viewPager = ref.get();

                if (viewPager != null) {
                    viewPager.setScrollX(initialScroll + ((Integer) animation.getAnimatedValue()).intValue());
                }
            }
        });

        // ofInt(0, 40dp, 0) already returns to the start. One repeat in REVERSE plays it twice,
        // giving two nudges over 2 × 600 ms after the delay.
        anim.setRepeatCount(1);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setDuration(600);
        anim.setStartDelay(delayMs);
        anim.start();
    }
}
