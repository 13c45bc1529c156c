/*
 * Drawer that slides itself along Y with translationY, keeping a tab that toggles it open or
 * closed. init inserts the tab layout as first child and wires its click to a one-second open or
 * close. Each layout pass recomputes the closed offset as this view's height minus the tab's
 * height and snaps to the current state with a zero-length animation. Open is translationY 0;
 * closed is shifted down by mContentHeight. animateTo refuses while another animation runs, so a
 * request made mid-animation is dropped and the flag and label stay as they were.
 */
package com.pk.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pk.R;

public class PreferencesDrawer extends LinearLayout {

    /**
     * Milliseconds, used only for toggles from the tab.
     */
    private static final int DEFAULT_DRAWER_DURATION = 1000;

    private View mDrawerTab;
    private TextView mDrawerLabel;

    private View mTabView;
    /**
     * Downward shift that leaves only the tab showing; zero until the first layout.
     */
    private int mContentHeight = 0;

    private boolean mDrawerIsOpen = false;
    /**
     * True from start to end of an animation; animateTo starts nothing while it is set.
     */
    private boolean mAnimating = false;
    private ValueAnimator mAnimator;

    public PreferencesDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTabView = inflate(getContext(), R.layout.view_drawer_tab, null);
        // Index 0 puts the tab ahead of any children declared in XML.
        addView(mTabView, 0);
        mDrawerTab = mTabView.findViewById(R.id.tab_drawer);
        mDrawerLabel = mTabView.findViewById(R.id.label_drawer);
        mDrawerTab.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (mDrawerIsOpen) {
                    closeDrawer(DEFAULT_DRAWER_DURATION);
                } else {
                    openDrawer(DEFAULT_DRAWER_DURATION);
                }
                invalidate();
            }

        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Example: height 600 and tab height 80 give 520, so closing moves the view down 520
        // pixels.
        mContentHeight = getHeight() - mTabView.getHeight();

        if(mDrawerIsOpen) {
            openDrawer(0);
        }
        else {
            closeDrawer(0);
        }
    }

    private void openDrawer(int duration) {
        // State and label change only when an animation actually starts, and they change at its
        // start, not its end.
        if (animateTo(0, duration)) {
            mDrawerIsOpen = true;
            mDrawerLabel.setText(getContext().getString(R.string.hide_preferences));
        }
    }

    private void closeDrawer(int duration) {
        if (animateTo(mContentHeight, duration)) {
            mDrawerIsOpen = false;
            mDrawerLabel.setText(getContext().getString(R.string.show_preferences));
        }
    }

    private boolean animateTo(float goal, int duration) {
        if (!mAnimating) {
            mAnimating = true;
            // Animates from the current translation, so the start value matches wherever the view
            // sits now.
            mAnimator = ObjectAnimator.ofFloat(this, "TranslationY", getTranslationY(), goal);
            mAnimator.setDuration(duration);
            mAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the flag here is what lets the next open or close start.
                    mAnimator = null;
                    mAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            mAnimator.start();
            return true;
        } else {
            return false;
        }
    }
}
