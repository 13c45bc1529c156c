/*
 * Reads and writes app settings, counters and one-time flags in the private SharedPreferences file
 * named "Prefs", looked up again on every call. Each value has its own key and a default returned
 * until something is stored. Most writes use apply, which returns before the disk write; the
 * ignored path segments and swipe coach flag use commit, which writes synchronously on the calling
 * thread.
 */
package com.pk.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.pk.App;
import com.pk.R;
import com.pk.util.Rex;

public class Prefs {

    private static SharedPreferences get() {
        return App.get().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    public static boolean getPushEnabled() {
        return get().getBoolean("PUSH_ENABLED", true);
    }

    public static void setPushEnabled(boolean useNotifications) {
        get().edit().putBoolean("PUSH_ENABLED", useNotifications).apply();
    }

    public static void useCelsius(boolean useCelsius) {
        get().edit().putBoolean("CELSIUS", useCelsius).apply();
    }

    public static boolean isUsingCelsius() {
        return get().getBoolean("CELSIUS", false);
    }

    public static void switchTemperatureUnits() {
        useCelsius(!isUsingCelsius());
    }

    public static void incrementAppLaunchCount() {
        setAppLaunchCount(getAppLaunchCount() + 1);
    }

    /**
     * True only when the stored count is exactly 3, so it holds for one launch and turns false
     * after the fourth increment.
     */
    public static boolean appWasLaunchedThrice() {
        return getAppLaunchCount() == 3;
    }

    private static void setAppLaunchCount(int count) {
        get().edit().putInt("APP_LAUNCH_COUNT", count).apply();
    }

    private static int getAppLaunchCount() {
        return get().getInt("APP_LAUNCH_COUNT", 0);
    }

    public static void feedbackState(String value) {
        get().edit().putString("FEEDBACK_STATE", value).apply();
    }

    public static String feedbackState() {
        return get().getString("FEEDBACK_STATE", "");
    }

    public static boolean coachmarksViewed() {
        // This key is shared with myNewsIsCoached and setMyNewsIsCoached, so viewing coach marks
        // also marks my news as coached, and the reverse.
        return get().getBoolean("COACH_MARKS_VIEWED_3.1.0", false);
    }

    public static void userViewedCoachmarks() {
        get().edit().putBoolean("COACH_MARKS_VIEWED_3.1.0", true).apply();
    }

    public static String splashUrl() {
        // Null means no sponsored splash URL has been stored.
        return get().getString("sponsoredSplash", null);
    }

    public static void splashUrl(String url) {
        get().edit().putString("sponsoredSplash", url).apply();
    }

    public static void setTempListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        get().registerOnSharedPreferenceChangeListener(listener);
    }

    public static void setProfileVisited() {
        get().edit().putBoolean("PROFILE_VISITED", true).apply();
    }

    public static boolean profileVisited() {
        return get().getBoolean("PROFILE_VISITED", false);
    }

    public static void setStorySavedDismissed() {
        get().edit().putBoolean("STORY_SAVED_DISMISSED", true).apply();
    }

    public static boolean storySavedDismissed() {
        return get().getBoolean("STORY_SAVED_DISMISSED", false);
    }

    public static boolean needsMigration() {
        // Defaults to true, so the legacy migration runs in Cache.cleanup until migrated stores
        // false.
        return get().getBoolean("needsMigration", true);
    }

    public static void migrated() {
        get().edit().putBoolean("needsMigration", false).apply();
    }

    public static boolean needsMyNewsMigration() {
        return get().getBoolean("needsMyNewsMigration", true);
    }

    public static void myNewsMigrated() {
        get().edit().putBoolean("needsMyNewsMigration", false).apply();
    }

    public static void incrementArticleViewCount() {
        get().edit().putInt("articleViews", getArticleViewCount() + 1).apply();
    }

    public static int getArticleViewCount() {
        return get().getInt("articleViews", 0);
    }

    public static void resetArticleSwipeCount() {
        get().edit().putInt("articleSwipes", 0).apply();
    }

    public static void incrementArticleSwipeCount() {
        get().edit().putInt("articleSwipes", getArticleSwipeCount() + 1).apply();
    }

    public static int getArticleSwipeCount() {
        return get().getInt("articleSwipes", 0);
    }

    public static void incrementVideoPlayCount() {
        get().edit().putInt("videoPlays", getVideoPlayCount() + 1).apply();
    }

    public static int getVideoPlayCount() {
        return get().getInt("videoPlays", 0);
    }

    public static String getPathSegmentsToIgnore() {
        // The default is a pipe-separated list of three segments; callers receive the stored
        // string as is.
        return get().getString("ignoredSegments", "amp|liveblog|content-only");
    }

    public static void setPathSegmentsToIgnore(String ignored) {
        get().edit().putString("ignoredSegments", ignored).commit();
    }

    public static boolean userNeedsSwipeCoach() {
        return get().getBoolean("needSwipeCoach", true);
    }

    public static void userKnowsSwipe() {
        get().edit().putBoolean("needSwipeCoach", false).commit();
    }

    public static long getMostRecentlyViewedTimestamp() {
        // 0 means no timestamp has been stored yet.
        return get().getLong("mostRecentTimestamp", 0);
    }

    public static void setMostRecentlyViewedTimestamp(long timestamp) {
        get().edit().putLong("mostRecentTimestamp", timestamp).apply();
    }

    public static boolean myNewsIsCoached() {
        return get().getBoolean("COACH_MARKS_VIEWED_3.1.0", false);
    }

    public static void setMyNewsIsCoached() {
        get().edit().putBoolean("COACH_MARKS_VIEWED_3.1.0", true).apply();
    }

    public static boolean couponsAreCoached() {
        // When nothing is stored, coupons count as coached if the coupons feature flag is off, so
        // a disabled feature never keeps needsCoaching true.
        return get().getBoolean("COUPONS_COACHED", !Rex.bool(R.bool.coupons_enabled));
    }

    public static void setCouponsCoached() {
        get().edit().putBoolean("COUPONS_COACHED", true).apply();
    }

    public static boolean pushNotificationsAreCoached() {
        return get().getBoolean("PUSH_PREFS_COACHED", false);
    }

    public static void setPushNotificationsCoached() {
        get().edit().putBoolean("PUSH_PREFS_COACHED", true).apply();
    }

    public static boolean needsCoaching() {
        // True while any of the three coaching flags is unset; e.g. after my news and push
        // coaching, a build with coupons enabled still needs coaching until setCouponsCoached.
        return !myNewsIsCoached() || !couponsAreCoached() || !pushNotificationsAreCoached();
    }
}
