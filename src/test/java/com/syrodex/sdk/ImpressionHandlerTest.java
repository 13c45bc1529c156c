/*
 * Serves an impression URL from a local HTTP server and counts its requests. The test checks that
 * an ImpressionHandler driven by a VisibilityTracker with a 1000 ms threshold requests the URL
 * once the ad view has been visible that long. Hiding and showing the view again must not bring a
 * second request. hits is an AtomicInteger because the server's handler thread increments it while
 * the test thread reads it.
 */
package com.syrodex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImpressionHandlerTest {
	private HttpServer server;
	private final AtomicInteger hits = new AtomicInteger();

	@Before
	public void startTracker() throws Exception {
		// Port 0 lets the system pick a free port, which the test reads back through getAddress to
		// build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/impression", exchange -> {
			hits.incrementAndGet();
			// Answers 204 with length -1, which means no response body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopTracker() {
		server.stop(0);
	}

	@Test
	public void firesTheImpressionOnceWhenTheAdWasVisibleLongEnough() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View ad = new View(activity);
		activity.setContentView(ad);
		VisibilityTracker tracker = new VisibilityTracker(ad, 1000);
		ImpressionHandler.create("http://127.0.0.1:" + server.getAddress().getPort() + "/impression", tracker);

		// 500 ms of looper time is below the 1000 ms threshold; the real 300 ms sleep lets a
		// request already sent off the main thread arrive before the zero check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Thread.sleep(300);
		assertEquals("fired before the ad was visible long enough", 0, hits.get());

		// 700 ms more makes 1200 ms of visibility; the loop then polls up to 100 × 50 ms = 5 s for
		// the request to reach the server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		for (int i = 0; i < 100 && hits.get() == 0; i++)
			Thread.sleep(50);
		assertEquals(1, hits.get());

		// Hidden and shown again for long enough: the tracker reports again, the impression is not refetched.
		ad.setVisibility(View.INVISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ad.setVisibility(View.VISIBLE);
		// 1500 ms is past the threshold again; the 300 ms sleep gives any second request time to
		// arrive, and the count stays 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		Thread.sleep(300);
		assertEquals(1, hits.get());
	}
}
