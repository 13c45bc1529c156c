/*
 * Holds the request, listeners and ad state for one RFMAdView, and hands the actual work to the
 * AdManager singleton through dispatch codes. Code 0 comes from the request path, 1 from
 * showCachedAd and 3 from resetAdView. At construction, initialize creates a mutable AdState and a
 * read-only delegate over it, reads the ad server URL resource, captures the WebView user agent
 * and turns on cookies. An AdIssueManager is created lazily to collect forensic data about
 * requests and responses, and it reports its progress through whatever forensics listener is set
 * at that moment.
 */
package com.syrodex.sdk;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.pk.R;
import com.syrodex.sdk.adissue.AdIssueManager;
import com.syrodex.sdk.adissue.RFMAdForensicsStatusListener;
import com.syrodex.sdk.ui.mediator.RFMAdForensicsTouchGesture;
import com.syrodex.util.RFMLog;
import com.syrodex.util.RFMUtils;

/**
 *         Handler class for RFMAdView
 */
public class RFMAdHandler {

	private final String logTag = "RFMHandler";
	
	/**
	 * Mutable state owned by this handler; adStateRO reads this same object, so callers of
	 * getAdStateRO always see its current values.
	 */
	private AdState adState;
	private AdStateDelegate adStateRO;
	private AdIssueManager adIssueManager;
	/**
	 * Assigned from RFMUtils.createID once, when the issue manager is first created, and passed to
	 * that manager.
	 */
	private long adIssueBroadcastId;
	private long broadcastId;
	private float density;
	private Context context;
	private RFMAdRequest adRequest;
	private RFMAdListener adListener;
	private RFMAdForensicsStatusListener forensicsStatusListener;
	private RFMAdForensicsTouchGesture touchGesture;
	private String serverUrl;
	private LoadCreativeListener loadCreativeListener;
	private boolean adIssueReportEnabled = false;
	private boolean autoRedirectReportEnabled = false;
	private boolean visible = false;
	private long expiry;
	private boolean expectsCachedAd;

	/**
	 *            track to see if full screen is needed for interstitial
	 */
	private boolean fullScreenInterstitial;

	private RFMAdView adView;


	void setLoadCreativeListener(LoadCreativeListener loadCreativeListener) {
		this.loadCreativeListener = loadCreativeListener;
	}


	/**
	 *            the Load Creative Listener
	 */
	public LoadCreativeListener getLoadCreativeListener() {
		return loadCreativeListener;
	}

	public long getAdIssueReporterBroadcastId() {
		return adIssueBroadcastId;
	}

	/**
	 * initialize creates a WebView from this context, so the constructor needs a context and
	 * thread on which a WebView can be built.
	 */
	RFMAdHandler(Context c, RFMAdViewListener adListener, RFMAdView adView) {
		this.context = c;
		this.adView = adView;
		this.setRFMAdViewListener(adListener);
		initialize();
	}

	/**
	 * Creates the manager only once. The full-screen flag is read at that moment, so a later
	 * setFullScreenForInterstitial call does not reach an existing manager.
	 */
	private void initAdIssueManager() {
		if (this.adIssueManager == null) {
			this.adIssueBroadcastId = RFMUtils.createID();
			// The callbacks read forensicsStatusListener each time they fire, so a listener set
			// after creation is still notified, and none is notified while it is null.
			this.adIssueManager = new AdIssueManager(this.context, new RFMAdForensicsStatusListener() {
				@Override
				public void rfmAdForensicsReportStarted() {
					if (forensicsStatusListener != null) {
						forensicsStatusListener.rfmAdForensicsReportStarted();
					}
				}

				@Override
				public void rfmAdForensicsReportCompleted(boolean done,
						String message) {
					if (forensicsStatusListener != null) {
						forensicsStatusListener.rfmAdForensicsReportCompleted(done, message);
					}
				}
			}, this.isInterstitialFullScreen(), adIssueBroadcastId);
		}
	}

	/**
	 * 
	 *            the RFMAdForensicsStatusListener
	 */
	public void setRFMAdForensicsStatusListener(RFMAdForensicsStatusListener listener) {
		this.forensicsStatusListener = listener;
	}

	/**
	 * This overload and the two below do nothing until the manager exists, which happens through
	 * setForensicServer or through dispatchRequest with reporting enabled.
	 */
	void collectAdIssueData(RFMAdRequest adRequest, AdResponse adResponse) {
		if (this.adIssueManager != null) {
			this.adIssueManager.collectAdIssueData(adRequest, adResponse);
		}
	}

	void collectAdIssueData(AdIssueManager.REPORT_TYPE reportType, String metaData) {
		if (this.adIssueManager != null) {
			this.adIssueManager.collectAdIssueData(reportType, metaData);
		}
	}

	void collectAdIssueData(String title, String data) {
		if (this.adIssueManager != null) {
			this.adIssueManager.collectAdIssueData(title, data);
		}
	}


	/**
	 * Creates the manager even when both report flags are off, so the later collect calls start
	 * recording.
	 */
	void setForensicServer(String forensicServerUrl) {
		initAdIssueManager();
		this.adIssueManager.setForensicServer(forensicServerUrl);
		return;
	}

	/**
	 * This allows to enable or disable ad issue report.
	 */
	public void enableAdIssueReport(boolean enabled) {
		adIssueReportEnabled = enabled;
	}

	public boolean isAdIssueReportEnabled() {
		return adIssueReportEnabled;
	}

	protected void setAdIssueAutoRedirectReportEnabled(boolean enabled) {
		this.autoRedirectReportEnabled = enabled;
	}

	public boolean isAdIssueAutoRedirectReportEnabled() {
		return autoRedirectReportEnabled;
	}

	/**
	 * @param displayInFullScreen
	 *            Call with true if full screen view is needed for interstitial
	 */
	public void setFullScreenForInterstitial(boolean displayInFullScreen) {
		this.fullScreenInterstitial = displayInFullScreen;
	}

	/**
	 * @return true if full screen view is needed
	 */
	public boolean isInterstitialFullScreen() {
		return this.fullScreenInterstitial;
	}

	public void rfmAdViewDestroy() { 
		if (RFMLog.canLogInfo()) {
			RFMLog.i(logTag, "cleanUp", "Clean up Ad View");
		}
		
		resetAdView();
	}
	
	/**
	 * Set the RFMAdListener for Interstitialad
	 */
	public void setRFMAdVListener(RFMAdListener adListener) {
		// This setter and both setRFMAdViewListener overloads write the same field, so the last
		// call wins, whatever the listener's type.
		setAdListener(adListener);
	}

	/**
	 * Set the RFMAdViewListener for banner
	 */
	public void setRFMAdViewListener(RFMAdViewListener adListener) {
		setAdListener(adListener);
	}

	/**
	 * Set the RFMInterstitialAdViewListener for Interstitialad
	 */
	public void setRFMAdViewListener(RFMInterstitialAdViewListener adListener) {
		setAdListener(adListener);
	}

	/**
	 * Set the RFM Ad Forensics Touch Gesture.
	 */
	public void setRFMAdForensicsTouchGesture(RFMAdForensicsTouchGesture adForensicsTouchGesture) {
		this.touchGesture = adForensicsTouchGesture;
	}

	/**
	 * Sends only when a manager exists and it already holds an issue request.
	 */
	void sendAdIssueData() {
		if (adIssueManager != null) {
			if (adIssueManager.getAdIssueRequest() != null)
				adIssueManager.sendAdIssueData();
		}
	}

	public RFMAdForensicsTouchGesture getRFMAdForensicsTouchGesture() {
		return this.touchGesture;
	}

	/**
	 * Set the RFMAdRequest
	 */
	public void setRFMAdRequest(RFMAdRequest adRequest) {
		this.adRequest = adRequest;
	}

	/**
	 * @return the current ad request
	 */
	public RFMAdRequest getAdRequest() {
		return adRequest;
	}

	/**
	 * Initiate the Ad network call
	 */
	public boolean requestRFMAd(RFMAdRequest adRequest) {
		// Marks the request non-cacheable; requestCachedRFMAd marks it cacheable. Both then share
		// dispatchRequest, and isCacheableAd and showCachedAd later read this flag.
		adRequest.setCacheable(false);
		return dispatchRequest(adRequest);
	}


	private boolean dispatchRequest(RFMAdRequest adRequest) {

		// Tears down the previous ad first when a banner is shown or an interstitial is or was
		// displayed. rfmAdViewDestroy resets the state and dispatches code 3 before the new
		// request dispatches code 0.
		if (adState.isAdInBannerView() || adState.getCurrentState() == AdState.AdViewState.INTERSTITIAL_DISP || adState.getRFMAdViewPrevState() == AdState.AdViewState.INTERSTITIAL_DISP) {
			rfmAdViewDestroy();
		}

		if (adIssueReportEnabled || autoRedirectReportEnabled) {
			initAdIssueManager();
			// Clearing on every request keeps a report limited to the latest request.
			adIssueManager.clearAdIssueData();
		}

		// collect ad request meta data
		if (this.getAdListener() != null) {
			// Request metadata is collected only when a listener is set and the full report is
			// enabled; the auto-redirect flag alone does not collect it.
			if (isAdIssueReportEnabled()) {
				collectAdIssueData(AdIssueManager.REPORT_TYPE.RFM_SDK_REQ, adRequest.getMetaData());
			}
		}

		// Stored before dispatch so that AdManager can read it through getAdRequest.
		this.adRequest = adRequest;
		return AdManager.getInstance().dispatch(0, this, null);
	}

	public boolean requestCachedRFMAd(RFMAdRequest adRequest) {
		adRequest.setCacheable(true);
		return dispatchRequest(adRequest);
	}

	/**
	 * @return true for cacheable ad
	 */
	public boolean isCacheableAd() {
		// Returns false while no request has been stored.
		return ((adRequest != null) && adRequest.isCacheable());
	}

	/**
	 * Enable/disable Hardware Acceleration
	 */
	public void enableHWAcceleration(boolean enable) {
		RFMUtils.setHwAccelerationAllowed(enable);
	}

	private void initialize() {

		// init state object
		adState = new AdState();
		adState.reset(logTag);

		adStateRO = new AdStateDelegate();
		this.serverUrl = context.getString(R.string.rfm_ad_server_url);
		// To get UserAgent String
		WebView w = new WebView(context);
		// The user agent is read once per handler, and the throwaway WebView is destroyed right
		// away.
		userAgent = w.getSettings().getUserAgentString();
		w.destroy();

		CookieManager.getInstance().setAcceptCookie(true);
	}

	/**
	 * Resets local state before asking AdManager to reset, so the dispatch runs against INIT
	 * values.
	 */
	void resetAdView() {
		adState.reset(logTag);
		if (RFMLog.canLogVerbose())
			RFMLog.v(logTag, "cleanUp", "Requesting AdManager for resetAdView");
		AdManager.getInstance().dispatch(3, this, null);
	}

	public Context getContext() {
		return context;
	}

	public String getCurrentRequestServerUrl() {
		return serverUrl;
	}

	protected RFMAdListener getAdListener() {
		return adListener;
	}

	private void setAdListener(RFMAdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Set the listener notified when the interstitial ad completes
	 */
	public void setRFMInterstitialAdOnCompleteListener(RFMInterstitialAd.OnCompleteListener interstitialCompleteListener) {
		this.interstitialCompleteListener = interstitialCompleteListener;
	}

	/**
	 * Returns the set RFMInterstitialAdOnCompleteListener.
	 * 
	 * @return the RFMInterstitialAdOnCompleteListener
	 */
	public RFMInterstitialAd.OnCompleteListener getRFMInterstitialAdOnCompleteListener() {
		return interstitialCompleteListener;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float mDensity) {
		this.density = mDensity;
	}

	/**
	 * Synchronized on the handler, unlike setDownloadStatus below.
	 */
	synchronized void setAdViewState(AdState.AdViewState state, String message) {
		adState.setAdViewState(state, message);
	}

	private void setDownloadStatus(AdState.AdDownloadStatus state, String caller) {
		adState.setDownloadStatus(state, caller);
	}

	/**
	 * Sets the view state to INIT, then the download status to DOWNLOAD_INIT, with the caller
	 * string passed to both.
	 */
	void initState(String caller) {
		setAdViewState(AdState.AdViewState.INIT, caller);
		setDownloadStatus(AdState.AdDownloadStatus.DOWNLOAD_INIT, caller);
	}


	public AdState.AdStateRO getAdStateRO() {
		return adStateRO;
	}

	/**
	 * Checks only for READY_TO_DISPLAY, while showCachedAd also accepts the pre-cache state.
	 */
	public boolean isAdAvailableToDisplay() {
		return adState.getCurrentState() == AdState.AdViewState.READY_TO_DISPLAY;
	}

	public boolean showCachedAd() throws RFMException {
		// Throws only when the request is neither cacheable nor interstitial; for example, a
		// banner fetched with requestRFMAd cannot be shown here.
		if (!adRequest.isCacheable() && !adRequest.isAdInterstitial()) {
			throw new RFMException(RFMException.NOT_CACHEABLE_REQUEST, RFMException.NOT_CACHEABLE_REQUEST_REASON);
		} else {

			boolean result;
			// A ready ad and an ad in the pre-cache state both dispatch code 1; any other state
			// returns false without dispatching.
			if (adState.isAdReadyToDisplay()) {
				result = AdManager.getInstance().dispatch(1, this, null);
			} else {
				if (adState.isAdInPreCacheState()) {
					result = AdManager.getInstance().dispatch(1, this, null);
				} else {
					if (RFMLog.canLogInfo())
						RFMLog.i(logTag, "adRequestStatus", "Cached Ad cannot be displayed");
					result = false;
				}
			}

			return result;
		}
	}

	public String getUserAgent() {
		return userAgent;
	}

	private String userAgent;

	public void setBroadcastId(long broadcastId) {
		this.broadcastId = broadcastId;
	}

	public long getBroadcastId() {
		return broadcastId;
	}

	void setExpectsCachedAd(boolean expectsCachedAd) {
		this.expectsCachedAd = expectsCachedAd;
	}

	public long getExpiry() {
		return expiry;
	}

	void setExpiry(long expiry) {
		this.expiry = expiry;
	}

	/**
	 * get visibility of ad view
	 */
	public boolean getVisibility() {
		return visible;
	}

	/**
	 * get height of ad
	 */
	public int getHeight() {
		// The int cast drops any fractional part of the request's height, and getWidth does the
		// same for the width.
		return (int) adRequest.getRFMAdHeight();
	}

	/**
	 * get the width of ad
	 */
	public int getWidth() {
		return (int) adRequest.getRFMAdWidth();
	}

	public RFMAdView getView() {
		return adView;
	}

	private RFMInterstitialAd.OnCompleteListener interstitialCompleteListener;

	/**
	 * Each method forwards to the adState field at call time, giving callers read-only access to
	 * live values; getmAdDownloadStatus maps to getAdDownloadStatus.
	 */
	private class AdStateDelegate implements AdState.AdStateRO {
		@Override
		public AdState.AdViewState getRFMAdViewState() {
			return adState.getRFMAdViewState();
		}

		@Override
		public AdState.AdViewState getRFMAdViewPrevState() {
			return adState.getRFMAdViewPrevState();
		}

		@Override
		public AdState.AdViewState getCurrentState() {			
			return adState.getCurrentState();
		}

		@Override
		public AdState.AdDownloadStatus getmAdDownloadStatus() {
			return adState.getAdDownloadStatus();
		}

		@Override
		public boolean isTransitionFromBrowserToLanding() {
			return adState.isTransitionFromBrowserToLanding();
		}

		@Override
		public boolean isTransitionFromBrowserToInterstitial() {
			return adState.isTransitionFromBrowserToInterstitial();
		}

		@Override
		public boolean isAdInLandingView() {
			return adState.isAdInLandingView();
		}

		@Override
		public boolean isAdInBannerView() {
			return adState.isAdInBannerView();
		}

		@Override
		public boolean isAdInInit() {
			return adState.isAdInInit();
		}

		@Override
		public boolean isAdInWaiting() {
			return adState.isAdInWaiting();
		}
		
		@Override
		public boolean isAdInterstitial(){
			return adState.isAdInterstitial();
		}

		@Override
		public boolean isAdResized() {
			return adState.isAdResized();
		}

		@Override
		public boolean isAdInPreCacheState() {
			return adState.isAdInPreCacheState();
		}
		
		@Override
		public boolean isAdReadyToDisplay(){
			return adState.isAdReadyToDisplay();
		}
	}
	
	/**
	 * Callback that receives the view of a creative once it has loaded; set through the
	 * package-private setter above.
	 */
	public interface LoadCreativeListener {
		public void onCreativeLoaded(View creativeView);
	}

}
