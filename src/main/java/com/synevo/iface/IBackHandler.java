package com.synevo.iface;

/**
 * Implemented by a PapyrusActivity that wants the back press first.
 */

public interface IBackHandler {
    /**
     * @return true when the press was consumed; false runs the default back behaviour.
     */
    boolean handleBackPress();
}
