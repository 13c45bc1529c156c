package com.synevo.util;

import com.synevo.PapyrusApp;

import java.io.Closeable;
import java.util.Collection;

/**
 * Small helpers.
 */

public class PapyrusUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Closes a cursor, stream or the like; null is ignored and failures are swallowed.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public static boolean isNetworkAvailable() {
        return PapyrusApp.isNetworkConnected();
    }
}
