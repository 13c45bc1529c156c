// Stands in for the ad SDK's log helper (com.syrodex.util.RFMLog): writes to android.util.Log
// under the tag "RFM"; a level is on when Log.isLoggable says so.
package com.syrodex.util;

import android.util.Log;

public class RFMLog {
	private static final String TAG = "RFM";

	public static boolean canLogVerbose() {
		return Log.isLoggable(TAG, Log.VERBOSE);
	}

	public static boolean canLogDebug() {
		return Log.isLoggable(TAG, Log.DEBUG);
	}

	public static boolean canLogInfo() {
		return Log.isLoggable(TAG, Log.INFO);
	}

	public static void v(String tag, String category, String message) {
		Log.v(TAG, line(tag, category, message));
	}

	public static void d(String tag, String category, String message) {
		Log.d(TAG, line(tag, category, message));
	}

	public static void i(String tag, String category, String message) {
		Log.i(TAG, line(tag, category, message));
	}

	public static void e(String tag, String category, String message) {
		Log.e(TAG, line(tag, category, message));
	}

	private static String line(String tag, String category, String message) {
		return tag + " [" + category + "] " + message;
	}
}
