package com.pk.ui;

import android.webkit.WebView;

import com.pk.AppDriver;
import com.pk.R;
import com.pk.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The About screen and the station's contact, terms and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndWebPagesTest {

    private final AppDriver driver = new AppDriver();

    /** Started before the application, whose onCreate fetches the station settings. */
    @BeforeClass
    public static void startBackend() {
        AppDriver.startBackend();
    }

    @Test
    public void aboutShowsTheAppVersionAndAcknowledgementsAndTheDrawerOpensTheStationPages() {
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_about);
        Screens.text(main, "About");
        Screens.text(main, main.getString(R.string.app_name));
        Screens.text(main, "1.0");
        Screens.rows(main, R.id.acknowledge_list, 6);
        Screens.text(main, "Android Support Library");

        Screens.drawer(main, R.id.nav_contact_us);
        Screens.text(main, "Contact Us");
        WebView page = Screens.shown(main, R.id.webview);
        // The shadow records the URL handed to the WebView, so this checks which page was
        // requested, not its rendered content.
        assertEquals("http://127.0.0.1:8089/pages/contact", shadowOf(page).getLastLoadedUrl());

        Screens.drawer(main, R.id.nav_privacy_policy);
        Screens.text(main, "Privacy Policy");
        // The WebView is looked up again after the second drawer choice, and the URL of this page
        // is checked.
        assertEquals("http://127.0.0.1:8089/pages/privacy", shadowOf((WebView) Screens.shown(main, R.id.webview)).getLastLoadedUrl());
    }
}
