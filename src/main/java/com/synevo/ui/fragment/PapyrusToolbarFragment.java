package com.synevo.ui.fragment;

import android.app.Activity;

import com.synevo.ui.activity.PapyrusToolbarActivity;
import com.synevo.ui.toolbar.PapyrusToolbar;

/**
 * A fragment that puts its title, actions or tabs into its PapyrusToolbarActivity's toolbar when
 * it becomes the content.
 */

public abstract class PapyrusToolbarFragment extends PapyrusFragment {

    /**
     * Called by the host when this fragment becomes the content, after the host's own toolbar
     * configuration. Does nothing by default.
     */
    public void configureToolbar(PapyrusToolbar toolbar) {
    }

    protected void setTitle(final String title) {
        doWhenAttached(new Runnable() {
            @Override
            public void run() {
                PapyrusToolbar toolbar = hostToolbar();
                if (toolbar != null) {
                    toolbar.setTitle(title);
                }
            }
        });
    }

    protected void setActions(final PapyrusToolbar.Action... actions) {
        doWhenAttached(new Runnable() {
            @Override
            public void run() {
                PapyrusToolbar toolbar = hostToolbar();
                if (toolbar != null) {
                    toolbar.setActions(actions);
                }
            }
        });
    }

    /**
     * The host's toolbar; null when the host is not a PapyrusToolbarActivity.
     */
    private PapyrusToolbar hostToolbar() {
        Activity activity = getActivity();
        return activity instanceof PapyrusToolbarActivity ? ((PapyrusToolbarActivity) activity).getToolbar() : null;
    }
}
