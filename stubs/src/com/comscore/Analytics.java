// Stand-in for comScore's analytics SDK (com.comscore.Analytics): only the foreground calls
// BaseActivity makes; it counts them instead of reporting.
package com.comscore;

public class Analytics {
    private static int foregroundCount;
    private static int backgroundCount;

    public static synchronized void notifyEnterForeground() {
        foregroundCount++;
    }

    public static synchronized void notifyExitForeground() {
        backgroundCount++;
    }

}
