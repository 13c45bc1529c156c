// Stands in for the ad SDK's ad manager (com.syrodex.sdk.AdManager). The ad service is not
// rebuilt: a request is a GET of the handler's server URL with the request's metadata as query,
// and a successful answer's body is kept as the ad's HTML creative; showing an ad opens
// RFMActivity for it. Ads are kept by ad key, one key per handler.
package com.syrodex.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.syrodex.util.FetchURLTask;
import com.syrodex.util.RFMExecutorService;
import com.syrodex.util.RFMLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManager {
	static final int REQUEST_AD = 0;
	static final int SHOW_AD = 1;
	static final int RESET_AD = 3;

	private static final AdManager INSTANCE = new AdManager();

	private final AtomicInteger lastKey = new AtomicInteger();
	private final Map<Integer, RFMAdHandler> handlers = new ConcurrentHashMap<>();
	private final Map<RFMAdHandler, Integer> keys = new ConcurrentHashMap<>();
	private final Map<Integer, String> creatives = new ConcurrentHashMap<>();

	public static AdManager getInstance() {
		return INSTANCE;
	}

	/** The state of the ad kept under adKey, or null when there is none. */
	public AdState.AdStateRO getAdState(int adKey) {
		RFMAdHandler handler = handlers.get(adKey);
		return handler == null ? null : handler.getAdStateRO();
	}

	public RFMAdHandler getHandler(int adKey) {
		return handlers.get(adKey);
	}

	/** The HTML creative received for the handler's ad, or null before one arrived. */
	public String getCreative(RFMAdHandler handler) {
		Integer adKey = keys.get(handler);
		return adKey == null ? null : creatives.get(adKey);
	}

	public boolean dispatch(int what, RFMAdHandler handler, Object data) {
		switch (what) {
		case REQUEST_AD:
			return request(handler);
		case SHOW_AD:
			return show(handler);
		case RESET_AD:
			Integer adKey = keys.remove(handler);
			if (adKey != null) {
				handlers.remove(adKey);
				creatives.remove(adKey);
			}
			return true;
		default:
			return false;
		}
	}

	private synchronized int keyOf(RFMAdHandler handler) {
		Integer adKey = keys.get(handler);
		if (adKey == null) {
			adKey = lastKey.incrementAndGet();
			keys.put(handler, adKey);
			handlers.put(adKey, handler);
		}
		return adKey;
	}

	private boolean request(final RFMAdHandler handler) {
		final int adKey = keyOf(handler);
		creatives.remove(adKey);
		handler.initState("AdManager");
		handler.setAdViewState(AdState.AdViewState.WAITING, "AdManager");
		String url = handler.getCurrentRequestServerUrl() + "?" + handler.getAdRequest().getMetaData();
		FetchURLTask task = new FetchURLTask(url, handler.getUserAgent(), new FetchURLTask.Listener() {
			@Override
			public void onFetched(int status, String body) {
				if (status == 200 && body != null && !body.isEmpty()) {
					creatives.put(adKey, body);
					handler.setAdViewState(AdState.AdViewState.READY_TO_DISPLAY, "AdManager");
				} else {
					RFMLog.e("AdManager", "adRequestStatus", "No ad received, status " + status);
					handler.setAdViewState(AdState.AdViewState.INIT, "AdManager");
				}
			}
		});
		try {
			RFMExecutorService.instance().getExecutorService().submit(task);
			return true;
		} catch (Exception e) {
			RFMLog.e("AdManager", "adRequest", "Failed to send ad request, " + e.getMessage());
			return false;
		}
	}

	private boolean show(final RFMAdHandler handler) {
		final Integer adKey = keys.get(handler);
		if (adKey == null || !creatives.containsKey(adKey))
			return false;
		handler.setAdViewState(AdState.AdViewState.INTERSTITIAL_DISP, "AdManager");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Context context = handler.getContext();
				Intent intent = new Intent(context, RFMActivity.class)
						.putExtra(RFMActivity.INTENT_KEY_ADKEY, adKey.intValue())
						.putExtra(RFMActivity.INTENT_KEY_MEDIATION_TYPE, "MRAID")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		return true;
	}
}
