package com.synevo.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread or on background threads.
 */

public class PapyrusExecutor {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    // Background tasks block and nest, so a growing pool rather than a single thread.
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /**
     * Always posts to the main looper, also when called on the main thread.
     */
    public static void ui(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static void background(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static Executor background() {
        return BACKGROUND;
    }
}
