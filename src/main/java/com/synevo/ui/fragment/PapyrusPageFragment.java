/*
 * Tab page fragment that records whether it is on screen. It passes title and action changes to
 * the parent handling only while on screen. Visibility changes reach onVisibilityChanged once
 * attached.
 */
package com.synevo.ui.fragment;

import android.content.Context;

import com.synevo.ui.toolbar.PapyrusToolbar;
import com.synevo.ui.toolbar.tabs.Tab;

/**
 * Basic tab fragment
 */

public abstract class PapyrusPageFragment extends PapyrusToolbarFragment {
    protected boolean mOnscreen;
    protected Tab tab;

    @Override
    public void configureToolbar(PapyrusToolbar mToolbar) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A notifyOnScreen(true) received while detached is replayed here, after super.onAttach
        // has set isAttached.
        if (mOnscreen) {
            onVisibilityChanged(true);
        }
    }

    public void notifyOnScreen(boolean onScreen) {
        mOnscreen = onScreen;
        if (isAttached) {
            onVisibilityChanged(onScreen);
        }
    }

    @Override
    protected void setTitle(String title) {
        // mOnscreen is read when the task runs, not when it is queued, so a page moved off screen
        // before attaching drops the title.
        doWhenAttached(() -> {
            if (mOnscreen) PapyrusPageFragment.super.setTitle(title);
        });
    }

    @Override
    protected void setActions(PapyrusToolbar.Action... actions) {
        doWhenAttached(() -> {
            if (mOnscreen) PapyrusPageFragment.super.setActions(actions);
        });
    }

    protected void onVisibilityChanged(boolean onScreen) {}

    public void onTabClicked(boolean isReclick) {}

    public void setTab(Tab tab) { this.tab = tab; }
}
