/*
 * Listens at the ad server address from the rfm_ad_server_url string and checks that requestRFMAd
 * returns true. The request it sends must carry the size and flags of the RFMAdRequest in its
 * query. Queries pass from the server's handler thread to the test through a blocking queue.
 */
package com.syrodex.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.pk.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RFMAdHandlerTest {
	private HttpServer server;
	private final BlockingQueue<String> queries = new LinkedBlockingQueue<>();

	@Before
	public void startAdServer() throws Exception {
		// The ad server address is the app's setting; the test listens where it points.
		Uri adServer = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.rfm_ad_server_url));
		// The port is fixed by the setting: wait while a test run in another checkout holds it.
		for (int i = 0; server == null; i++) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", adServer.getPort()), 0);
			} catch (BindException e) {
				// After 300 waits of 100 ms the bind failure is rethrown and the test fails in
				// setup.
				if (i == 300)
					throw e;
				Thread.sleep(100);
			}
		}
		server.createContext(adServer.getPath(), exchange -> {
			// getQuery gives the decoded query string, queued as received.
			queries.add(exchange.getRequestURI().getQuery());
			// Answers 204 with no body; the test only inspects the request.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopAdServer() {
		server.stop(0);
	}

	@Test
	public void requestRFMAdSendsTheRequestToTheAdServer() throws Exception {
		RFMAdHandler handler = new RFMAdHandler(RuntimeEnvironment.getApplication(), null, null);

		// true means the handler accepted the request for sending.
		assertTrue(handler.requestRFMAd(new RFMAdRequest(320, 50, false)));

		// Waits up to 10 s for the request. Without one, query is null and the next line throws;
		// otherwise a failing assertion prints the query as its message.
		String query = queries.poll(10, TimeUnit.SECONDS);
		assertTrue(query, query.contains("width=320&height=50&interstitial=false&cacheable=false"));
	}
}
