package com.pk;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start command (README "Start the app"): starts the backend stand-in and the app as the
 * launcher does, or from a deep link (-Dstart.uri=...) or a push with a url (-Dstart.push=...),
 * runs the main looper until the splash moves on, brings up each activity started in turn, writes
 * a PNG of each screen under target/screens/ and prints its visible texts. In the normal test run
 * it is the launch test: the splash must move on to another screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startsAndMovesOnFromTheSplash() throws Exception {
        AppDriver.startBackend();
        AppDriver driver = new AppDriver();
        String uri = System.getProperty("start.uri", "");
        String push = System.getProperty("start.push", "");

        List<Activity> screens = new ArrayList<>();
        Activity first;
        if (!push.isEmpty()) {
            AppDriver.openPush(push);
            first = driver.follow();
            assertNotNull("the push opened a screen", first);
        } else {
            Intent intent = uri.isEmpty() ? AppDriver.launcherIntent() : AppDriver.deepLinkIntent(uri);
            first = driver.start(intent);
        }
        screens.add(first);
        Activity next;
        while ((next = driver.follow(6000)) != null) {
            screens.add(next);
        }
        // Let the last screen's network results arrive before drawing it.
        AppDriver.idleFor(2000);

        File dir = new File("target/screens");
        int i = 0;
        for (Activity screen : screens) {
            String name = String.format("%02d-%s", ++i, screen.getClass().getSimpleName());
            System.out.println("== " + name + (screen.isFinishing() ? " (finished)" : ""));
            if (!screen.isFinishing()) {
                AppDriver.screenshot(screen, new File(dir, name + ".png"));
                for (String text : AppDriver.visibleTexts(screen)) System.out.println("   " + text);
            }
        }
        for (Intent outside : AppDriver.outside) System.out.println("== outside the app: " + outside);

        if (push.isEmpty()) {
            assertTrue("the app moved on from " + first.getClass().getSimpleName(), screens.size() > 1);
        }
    }
}
