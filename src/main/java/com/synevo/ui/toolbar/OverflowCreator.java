package com.synevo.ui.toolbar;

import android.view.View;
import android.view.ViewGroup;

/**
 * Interface allowing to create custom overflow for toolbar
 */

public interface OverflowCreator {
    /**
     * Implement this method with custom overflow display
     */
    View createOverflow(ViewGroup parent);
}
