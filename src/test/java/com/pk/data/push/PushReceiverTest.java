/*
 * Sends push broadcasts to the app's own package and checks how they are handled. An opened push
 * with a url starts SoloPostActivity with that url in postURL; one without a url starts
 * MainActivity. A received push carrying a rich message id adds one unread message, and opening it
 * marks the message read and starts no activity. Each broadcast is followed by idling the main
 * looper so receivers have run before anything is asserted.
 */
package com.pk.data.push;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushInbox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushWithUrlOpensThatPost() {
        Bundle push = new Bundle();
        push.putString("url", "http://127.0.0.1:8089/news/big-storm");

        // OPENED is the action for a push the user tapped; the url travels in the message bundle.
        broadcast("com.urbanairship.push.OPENED", push);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pk.ui.activity.SoloPostActivity", started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8089/news/big-storm", started.getStringExtra("postURL"));
    }

    @Test
    public void pushWithoutUrlOpensTheMainScreen() {
        broadcast("com.urbanairship.push.OPENED", new Bundle());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pk.ui.activity.MainActivity", started.getComponent().getClassName());
    }

    @Test
    public void richMessageIsMarkedRead() {
        Bundle push = new Bundle();
        push.putString("_uamid", "message-1");
        broadcast("com.urbanairship.push.RECEIVED", push);
        // RECEIVED with a _uamid adds the message to the inbox as unread.
        assertEquals(1, unreadCount());

        broadcast("com.urbanairship.push.OPENED", push);

        assertEquals(0, unreadCount());
        // A rich message only updates the inbox on open; no activity is queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void broadcast(String action, Bundle push) {
        // setPackage restricts delivery to this app's receivers; the bundle goes under the extra
        // key the receivers read the push message from.
        app.sendBroadcast(new Intent(action)
                .setPackage(app.getPackageName())
                .putExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE", push));
        // Broadcasts are delivered on the main looper, so it is idled before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int unreadCount() {
        final AtomicReference<Integer> count = new AtomicReference<>();
        // The count arrives through a callback run on the main looper, so the looper is idled
        // before the value is read.
        UA.getUnreadMessageCount(value -> count.set(value));
        shadowOf(Looper.getMainLooper()).idle();
        return count.get();
    }
}
