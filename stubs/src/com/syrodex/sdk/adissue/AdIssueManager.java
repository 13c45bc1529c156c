// Stands in for the ad SDK's ad issue reporter (com.syrodex.sdk.adissue.AdIssueManager): it
// collects the report's entries; the report service is not rebuilt, so sending tells the listener
// the report was not sent and drops the entries.
package com.syrodex.sdk.adissue;

import android.content.Context;

import com.syrodex.sdk.AdResponse;
import com.syrodex.sdk.RFMAdRequest;

import java.util.ArrayList;
import java.util.List;

public class AdIssueManager {

	public enum REPORT_TYPE {
		RFM_SDK_REQ
	}

	private final RFMAdForensicsStatusListener listener;
	private final List<String> entries = new ArrayList<>();
	private String forensicServer;

	public AdIssueManager(Context context, RFMAdForensicsStatusListener listener, boolean fullScreen, long broadcastId) {
		this.listener = listener;
	}

	public synchronized void collectAdIssueData(RFMAdRequest adRequest, AdResponse adResponse) {
		if (adRequest != null)
			entries.add("request: " + adRequest.getMetaData());
	}

	public synchronized void collectAdIssueData(REPORT_TYPE reportType, String metaData) {
		entries.add(reportType + ": " + metaData);
	}

	public synchronized void collectAdIssueData(String title, String data) {
		entries.add(title + ": " + data);
	}

	public void setForensicServer(String forensicServerUrl) {
		this.forensicServer = forensicServerUrl;
	}

	public synchronized void clearAdIssueData() {
		entries.clear();
	}

	/** The pending report, or null when nothing was collected. */
	public synchronized String getAdIssueRequest() {
		if (entries.isEmpty())
			return null;
		StringBuilder report = new StringBuilder();
		for (String entry : entries)
			report.append(entry).append('\n');
		return report.toString();
	}

	public synchronized void sendAdIssueData() {
		listener.rfmAdForensicsReportStarted();
		entries.clear();
		listener.rfmAdForensicsReportCompleted(false, "Ad issue report not sent to " + forensicServer + ": no report service here");
	}
}
