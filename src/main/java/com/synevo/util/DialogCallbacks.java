package com.synevo.util;

/**
 * Answers of an alert. Both do nothing unless overridden.
 */

public class DialogCallbacks {
    /**
     * The positive button was pressed.
     */
    public void onPositive() {
    }

    /**
     * The negative button was pressed or the alert was cancelled.
     */
    public void otherwise() {
    }
}
