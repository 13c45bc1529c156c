// Stands in for the ad SDK's ad state (com.syrodex.sdk.AdState): the view state of one ad, the
// state before it and the download status; AdStateRO is its read-only face.
package com.syrodex.sdk;

public class AdState {

	public enum AdViewState {
		INIT, WAITING, PRE_CACHE, READY_TO_DISPLAY, BANNER_DISP, INTERSTITIAL_DISP, RESIZED, BROWSER_DISP, LANDING_DISP
	}

	public enum AdDownloadStatus {
		DOWNLOAD_INIT
	}

	public interface AdStateRO {
		AdViewState getRFMAdViewState();

		AdViewState getRFMAdViewPrevState();

		AdViewState getCurrentState();

		AdDownloadStatus getmAdDownloadStatus();

		boolean isTransitionFromBrowserToLanding();

		boolean isTransitionFromBrowserToInterstitial();

		boolean isAdInLandingView();

		boolean isAdInBannerView();

		boolean isAdInInit();

		boolean isAdInWaiting();

		boolean isAdInterstitial();

		boolean isAdResized();

		boolean isAdInPreCacheState();

		boolean isAdReadyToDisplay();
	}

	private AdViewState state = AdViewState.INIT;
	private AdViewState prevState = AdViewState.INIT;
	private AdDownloadStatus downloadStatus = AdDownloadStatus.DOWNLOAD_INIT;

	synchronized void reset(String caller) {
		state = AdViewState.INIT;
		prevState = AdViewState.INIT;
		downloadStatus = AdDownloadStatus.DOWNLOAD_INIT;
	}

	synchronized void setAdViewState(AdViewState newState, String caller) {
		prevState = state;
		state = newState;
	}

	synchronized void setDownloadStatus(AdDownloadStatus status, String caller) {
		downloadStatus = status;
	}

	synchronized AdViewState getRFMAdViewState() {
		return state;
	}

	synchronized AdViewState getRFMAdViewPrevState() {
		return prevState;
	}

	synchronized AdViewState getCurrentState() {
		return state;
	}

	synchronized AdDownloadStatus getAdDownloadStatus() {
		return downloadStatus;
	}

	synchronized boolean isTransitionFromBrowserToLanding() {
		return prevState == AdViewState.BROWSER_DISP && state == AdViewState.LANDING_DISP;
	}

	synchronized boolean isTransitionFromBrowserToInterstitial() {
		return prevState == AdViewState.BROWSER_DISP && state == AdViewState.INTERSTITIAL_DISP;
	}

	synchronized boolean isAdInLandingView() {
		return state == AdViewState.LANDING_DISP;
	}

	synchronized boolean isAdInBannerView() {
		return state == AdViewState.BANNER_DISP;
	}

	synchronized boolean isAdInInit() {
		return state == AdViewState.INIT;
	}

	synchronized boolean isAdInWaiting() {
		return state == AdViewState.WAITING;
	}

	synchronized boolean isAdInterstitial() {
		return state == AdViewState.INTERSTITIAL_DISP;
	}

	synchronized boolean isAdResized() {
		return state == AdViewState.RESIZED;
	}

	synchronized boolean isAdInPreCacheState() {
		return state == AdViewState.PRE_CACHE;
	}

	synchronized boolean isAdReadyToDisplay() {
		return state == AdViewState.READY_TO_DISPLAY;
	}
}
