// Stands in for the ad SDK's shared thread pool (com.syrodex.util.RFMExecutorService): one
// process-wide cached pool for the SDK's network work.
package com.syrodex.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RFMExecutorService {
	private static final RFMExecutorService INSTANCE = new RFMExecutorService();

	private final ExecutorService executorService = Executors.newCachedThreadPool();

	public static RFMExecutorService instance() {
		return INSTANCE;
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}
}
