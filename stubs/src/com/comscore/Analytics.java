// Stand-in for comScore's Analytics (com.comscore.Analytics): the foreground and background
// notices the app sends are counted, and the app is in the foreground between the two.
package com.comscore;

public class Analytics {

    private static int foregroundCount;
    private static int backgroundCount;
    private static int inForeground;

    public static synchronized void notifyEnterForeground() {
        foregroundCount++;
        inForeground++;
    }

    public static synchronized void notifyExitForeground() {
        backgroundCount++;
        inForeground--;
    }

    public static synchronized int getForegroundCount() {
        return foregroundCount;
    }

    public static synchronized int getBackgroundCount() {
        return backgroundCount;
    }

    public static synchronized boolean isInForeground() {
        return inForeground > 0;
    }
}
