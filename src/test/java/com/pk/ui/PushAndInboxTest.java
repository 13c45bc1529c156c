/*
 * Robolectric tests for push alerts and the inbox. The first test flips switches on the alerts
 * screen and checks the push manager: a category switch adds a tag, and the master switch turns
 * off both the app preference and user notifications. The second test delivers two inbox pushes
 * through receive, one plain and one linking a post. It then checks how opening each from the
 * message center changes the unread count and what it starts. airship waits for the shared
 * UAirship instance, and pushTags reads its tags.
 */
package com.pk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pk.AppDriver;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.ui.activity.MainActivity;
import com.pk.ui.activity.MessageCenterActivity;
import com.pk.ui.activity.SoloPostActivity;
import com.urbanairship.UAirship;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Push alert settings and the message center. */
@RunWith(RobolectricTestRunner.class)
public class PushAndInboxTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void alertSwitchesReachThePushService() {
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_alerts);
        View breakingRow = (View) Screens.text(main, "Breaking News").getParent();
        Screens.text(main, "Current Location");
        AppDriver.click(breakingRow.findViewById(R.id.switch_switch));
        // The Breaking News switch adds the breaking-news tag to the push manager's tags.
        assertTrue(pushTags().contains("breaking-news"));

        View master = (View) Screens.text(main, "Allow Notifications").getParent();
        AppDriver.click(master.findViewById(R.id.switch_switch));
        // One click of the master switch must leave both the stored preference and the push
        // manager's user notifications off.
        assertFalse(Prefs.getPushEnabled());
        assertFalse(airship().getPushManager().getUserNotificationsEnabled());
    }

    @Test
    public void inboxShowsMessagesAndOpensLinkedPosts() {
        // Only this test in the class starts the backend.
        AppDriver.startBackend();
        receive("m1", "Road work this week", null);
        // m2 carries a post URL, so receive also marks it as a deep link.
        receive("m2", "Council vote tonight", "http://127.0.0.1:8089/news/politics/mayor-outlines-budget-priorities-for-next-year/");
        MainActivity main = Screens.main(driver);
        Screens.drawer(main, R.id.nav_message_center);
        Activity center = driver.follow();
        assertTrue(center instanceof MessageCenterActivity);
        Screens.text(center, "Road work this week");
        // The title view is itself a row of the list, so its parent is the ListView.
        ListView list = (ListView) Screens.text(center, "Council vote tonight").getParent();

        // A plain message opens as a message and counts as read.
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppDriver.idle();
        // Opening the plain message takes the unread count from 2 to 1.
        assertTrue(AppDriver.idleUntil(() -> airship().getInbox().getUnreadCount() == 1));

        // A message that links a post opens that post.
        center = driver.start(new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class));
        list = (ListView) Screens.text(center, "Council vote tonight").getParent();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent post = AppDriver.startedIntent();
        assertEquals(SoloPostActivity.class.getName(), post.getComponent().getClassName());
        // The post intent carries the URL under postURL. Only its ending is checked.
        assertTrue(post.getStringExtra("postURL").endsWith("mayor-outlines-budget-priorities-for-next-year/"));
        // Opening the linked message also marks it read, so no unread message remains.
        assertEquals(0, airship().getInbox().getUnreadCount());
    }

    /** A push announcing an inbox message arrives; with a url it links that post. */
    private static void receive(String id, String title, String url) {
        Bundle push = new Bundle();
        push.putString("_uamid", id);
        push.putString("com.urbanairship.push.ALERT", title);
        // A message without a URL gets neither the deep-link flag nor a url extra.
        if (url != null) {
            push.putString("isDeepLink", "true");
            push.putString("url", url);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.urbanairship.push.RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE", push));
        // Lets the broadcast's receivers run before the next step.
        AppDriver.idle();
    }

    private static UAirship airship() {
        // A lambda cannot assign a local variable, so a one-slot array holds what the callback
        // delivers. The result of idleUntil is not checked, so if the instance never arrives this
        // returns null.
        final UAirship[] shared = new UAirship[1];
        UAirship.shared(airship -> shared[0] = airship);
        AppDriver.idleUntil(() -> shared[0] != null);
        return shared[0];
    }

    private static Set<String> pushTags() {
        return airship().getPushManager().getTags();
    }
}
