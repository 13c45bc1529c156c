// Stands in for the ad SDK's utilities (com.syrodex.util.RFMUtils): ids for broadcasts and the
// SDK-wide hardware acceleration setting.
package com.syrodex.util;

import java.util.concurrent.atomic.AtomicLong;

public class RFMUtils {
	private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());
	private static volatile boolean hwAccelerationAllowed = true;

	/** A new id, unique in this process. */
	public static long createID() {
		return lastId.incrementAndGet();
	}

	public static void setHwAccelerationAllowed(boolean allowed) {
		hwAccelerationAllowed = allowed;
	}

	public static boolean isHwAccelerationAllowed() {
		return hwAccelerationAllowed;
	}
}
