package com.pk.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.pk.AppDriver;
import com.pk.R;
import com.pk.ui.activity.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watch Live lists the live streams and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamingTest {

    private final AppDriver driver = new AppDriver();

    /** Started before the application, whose onCreate fetches the station settings. */
    @BeforeClass
    public static void startBackend() {
        AppDriver.startBackend();
    }

    @Test
    public void aStreamPlaysAfterTheMobileDataQuestion() {
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_watch_live);
        RecyclerView streams = Screens.rows(main, R.id.recycler, 3);
        Screens.text(main, "Live: City council meeting");

        // Off Wi-Fi the first stream waits for its play button and a yes to using mobile data.
        AppDriver.click(streams.getChildAt(1));
        WebView player = Screens.shown(main, R.id.web_view);
        AppDriver.click(Screens.shown(main, R.id.play_view));
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.cell_alert_message), shadowOf(question).getMessage().toString());
        AppDriver.click(question.getButton(DialogInterface.BUTTON_POSITIVE));

        String page = shadowOf(player).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("http://127.0.0.1:8089/embed/stream-council"));

        // Leaving for the message center pauses the player; coming back resumes it.
        Screens.drawer(main, R.id.nav_message_center);
        driver.follow();
        driver.back();
        assertTrue(shadowOf(player).wasOnPauseCalled() && shadowOf(player).wasOnResumeCalled());
    }
}
