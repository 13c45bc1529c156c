package com.synevo.ui.toolbar.tabs;

import android.view.View;

/**
 * Tab class used for creation of tabs in Papyrus
 */

public class Tab {
    public View view;
    public Tab(View tabView) {
        this.view = tabView;
    }

    /**
     * Package-private entry point. It passes this tab's view to the overridable hook, whose
     * default does nothing.
     */
    void dispatchSelectionStateChanged(boolean isSelected) {
        onSelectedStateChanged(this.view, isSelected);
    }

    public void onSelectedStateChanged(View tabView, boolean isSelected) {}
}
