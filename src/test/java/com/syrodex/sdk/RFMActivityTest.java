/*
 * Serves a fixed HTML creative from a local server at the address in the rfm_ad_server_url string.
 * One test requests a cached ad through RFMAdHandler, shows it, and checks that RFMActivity opens
 * with the creative loaded in a WebView filling the screen. The other test starts RFMActivity for
 * an ad key with nothing cached and mediation type "vast2", and checks that it finishes at once.
 */
package com.syrodex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.pk.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RFMActivityTest {
	/**
	 * The body the server returns, compared with the data the WebView was loaded with.
	 */
	private static final String CREATIVE = "<html><body>Ad creative</body></html>";

	private HttpServer server;

	@Before
	public void startAdServer() throws Exception {
		Uri adServer = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.rfm_ad_server_url));
		// The port is fixed by the setting: wait while a test run in another checkout holds it.
		for (int i = 0; server == null; i++) {
			// Retries every 100 ms; the BindException is rethrown on try 301, after about 30 s of
			// waiting.
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", adServer.getPort()), 0);
			} catch (BindException e) {
				if (i == 300)
					throw e;
				Thread.sleep(100);
			}
		}
		// Every request under the configured path gets the creative with its UTF-8 byte length as
		// content length.
		server.createContext(adServer.getPath(), exchange -> {
			byte[] body = CREATIVE.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopAdServer() {
		server.stop(0);
	}

	@Test
	public void showsTheCreativeOfTheAdKeyFullScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RFMAdHandler handler = new RFMAdHandler(app, null, null);
		handler.requestCachedRFMAd(new RFMAdRequest(320, 480, true));
		// The fetch completes off the test thread, so this polls up to 200 × 50 ms = 10 s for the
		// ad.
		for (int i = 0; i < 200 && !handler.isAdAvailableToDisplay(); i++)
			Thread.sleep(50);
		assertTrue(handler.showCachedAd());
		// Runs the posted start; it was made from the application, so the intent is read from the
		// application's shadow.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(app).getNextStartedActivity();

		RFMActivity activity = Robolectric.buildActivity(RFMActivity.class, intent).setup().get();

		assertFalse(activity.isFinishing());
		// The chain is root with id 100, then its first child container, then that container's
		// first child, the WebView.
		ViewGroup root = activity.findViewById(100);
		ViewGroup container = (ViewGroup) root.getChildAt(0);
		WebView creative = (WebView) container.getChildAt(0);
		assertEquals(CREATIVE, shadowOf(creative).getLastLoadDataWithBaseURL().data);
		// A non-zero root width and a container of the same size, holding a WebView set to
		// MATCH_PARENT both ways, show the creative fills the screen.
		assertTrue(root.getWidth() > 0);
		assertEquals(root.getWidth(), container.getWidth());
		assertEquals(root.getHeight(), container.getHeight());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, creative.getLayoutParams().width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, creative.getLayoutParams().height);
	}

	@Test
	public void closesWithoutAnAdStateForANonNativeType() {
		// Nothing was requested or cached under ad key 424242.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RFMActivity.class)
				.putExtra(RFMActivity.INTENT_KEY_ADKEY, 424242)
				.putExtra(RFMActivity.INTENT_KEY_MEDIATION_TYPE, "vast2");

		RFMActivity activity = Robolectric.buildActivity(RFMActivity.class, intent).setup().get();

		assertTrue(activity.isFinishing());
	}
}
