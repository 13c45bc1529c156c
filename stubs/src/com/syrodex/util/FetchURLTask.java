// Stands in for the ad SDK's URL fetcher (com.syrodex.util.FetchURLTask): a GET of one URL with
// HttpURLConnection, run on an executor; the listener, when given, gets the status and the body.
package com.syrodex.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FetchURLTask implements Runnable {

	public interface Listener {
		/** status is -1 and body null when the fetch failed before a response. */
		void onFetched(int status, String body);
	}

	private final String url;
	private final String userAgent;
	private final Listener listener;

	public FetchURLTask(String url, String userAgent, Listener listener) {
		this.url = url;
		this.userAgent = userAgent;
		this.listener = listener;
	}

	@Override
	public void run() {
		int status = -1;
		String body = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (userAgent != null)
				connection.setRequestProperty("User-Agent", userAgent);
			status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in != null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; )
					out.write(buffer, 0, n);
				in.close();
				body = out.toString("UTF-8");
			}
		} catch (Exception e) {
			RFMLog.e("FetchURLTask", "network", "Failed to fetch " + url + ", " + e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		if (listener != null)
			listener.onFetched(status, body);
	}
}
