package com.pk.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.pk.AppDriver;
import com.pk.R;
import com.pk.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The traffic page, and its message when offline. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

    private final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void backend() {
        // Up before the app starts, so its station request is answered.
        AppDriver.startBackend();
    }

    @Test
    public void trafficPageOnlineAndNoConnectionMessageOffline() {
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_traffic);
        WebView page = Screens.shown(main, R.id.web_view);
        assertEquals(main.getString(R.string.base_url_wordpress) + "/native/traffic", shadowOf(page).getLastLoadedUrl());
        // The ad beside it names the traffic page as its content.
        PublisherAdView ad = (PublisherAdView) ((ViewGroup) Screens.shown(main, R.id.ad)).getChildAt(0);
        assertEquals(main.getString(R.string.base_url_wordpress) + "/traffic", ad.getLastRequest().getContentUrl());

        // Offline, opening Traffic again shows the no-connection message instead of the page.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.drawer(main, R.id.nav_latest_news);
        Screens.drawer(main, R.id.nav_traffic);
        Screens.text(main, "No Connection");
        assertNull(Screens.shown(main, R.id.web_view));
    }
}
