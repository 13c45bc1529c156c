/*
 * Connects the app to the Urban Airship SDK. configure starts the SDK with options built from
 * string and color resources and applies the stored push-enabled preference once the SDK is ready.
 * updatePushSettings, markRead and getUnreadMessageCount each queue their work through
 * UAirship.shared, so it runs only once takeOff has made the SDK ready. As an AirshipReceiver, the
 * class also handles notification opens, either marking an inbox message read or opening a post or
 * the main screen.
 */
package com.pk.data.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.synevo.util.Res;
import com.pk.App;
import com.pk.R;
import com.pk.data.cache.Prefs;
import com.pk.data.cache.PushTags;
import com.pk.ui.activity.MainActivity;
import com.pk.ui.activity.SoloPostActivity;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.AirshipReceiver;
import com.urbanairship.UAirship;

import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

public class UA extends AirshipReceiver {

    /**
     * Used by configure's takeOff. It enables or disables user notifications from the stored
     * preference as soon as the SDK is ready.
     */
    private static UAirship.OnReadyCallback mUAirshipReadyCallback = new UAirship.OnReadyCallback() {
        @Override
        public void onAirshipReady(UAirship airship) {
            airship.getPushManager().setUserNotificationsEnabled(Prefs.getPushEnabled());
        }
    };

    /**
     * Must be called for the other static methods' queued callbacks to ever run, since each of
     * them waits for a ready SDK.
     */
    public static void configure(Application app) {
        UAirship.takeOff(app, createAirshipOptions(), mUAirshipReadyCallback);
    }

    /**
     * Re-applies the current push preference and hands the SDK the tag set from PushTags.
     */
    public static void updatePushSettings() {
        UAirship.shared(new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                airship.getPushManager().setUserNotificationsEnabled(Prefs.getPushEnabled());
                // Copying into a HashSet gives setTags a Set and drops any repeated tag.
                Set<String> tags = new HashSet<>(PushTags.getTags());
                Timber.wtf(TextUtils.join(", ", tags));
                airship.getPushManager().setTags(tags);
            }
        });
    }

    /**
     * setInProduction(App.isProduction()) decides which key pair the SDK uses. Auto launch is off,
     * so opening a notification starts only the activity chosen in onNotificationOpened.
     */
    private static AirshipConfigOptions createAirshipOptions() {
        return new AirshipConfigOptions.Builder()
                .setDevelopmentAppKey(Res.string(R.string.ua_development_app_key))
                .setDevelopmentAppSecret(Res.string(R.string.ua_development_app_secret))
                .setProductionAppKey(Res.string(R.string.ua_development_app_key))
                .setProductionAppSecret(Res.string(R.string.ua_development_app_secret))
                .setGcmSender(Res.string(R.string.ua_gcm_sender))
                .setNotificationIcon(R.drawable.ic_small)
                .setNotificationAccentColor(Res.color(R.color.notification_color))
                .setInProduction(App.isProduction())
                .setAutoLaunchApplication(false)
                .build();
    }

    /**
     * Posting and dismissal need no handling here.
     */
    @Override
    protected void onNotificationPosted(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {

    }

    @Override
    protected void onNotificationDismissed(@NonNull Context context, @NonNull NotificationInfo notificationInfo) {

    }

    /**
     * A rich push message, one with an inbox message id, is only marked read and no activity is
     * started. Otherwise the push bundle's url extra picks the screen: with a url,
     * SoloPostActivity receives it under postURL; without one, MainActivity opens.
     */
    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        Intent launchIntent = new Intent();
        String msgID = notificationInfo.getMessage().getRichPushMessageId();
        Timber.wtf(notificationInfo.getMessage().toString());
        if (msgID != null) {
            markRead(msgID);
        } else {
            String url = notificationInfo.getMessage().getPushBundle().getString("url");
            Timber.i("Opening post with url: %s", url);
            if (url == null) {
                launchIntent.setClass(context, MainActivity.class);
            } else {
                launchIntent.setClass(context, SoloPostActivity.class);
                Bundle extras = new Bundle();
                extras.putString("postURL", url);
                launchIntent.putExtras(extras);
            }
            // NEW_TASK is required when starting an activity from a non-activity context such as
            // this receiver's. CLEAR_TOP finishes any activities above an existing instance of the
            // target.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
        // Returns true on both branches, including the inbox case where nothing was launched.
        return true;
    }

    @Override
    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        // A tap on an action button behaves exactly like a tap on the notification body; the
        // button info is ignored.
        return onNotificationOpened(context, notificationInfo);
    }

    /**
     * Null ids are skipped, and repeated ids collapse in the set. The set is built at once, but
     * the messages are marked read only when the SDK reports ready.
     */
    public static void markRead(final String... messageIds) {
        final Set<String> messageSet = new HashSet<String>();
        for (String messageId : messageIds) {
            if (messageId != null) {
                messageSet.add(messageId);
            }
        }
        UAirship.shared(new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                airship.getInbox().markMessagesRead(messageSet);
            }
        });
    }

    /**
     * The count is not returned. It is handed to callback once the SDK is ready, so callers must
     * take the value asynchronously.
     */
    public static void getUnreadMessageCount(final ValueCallback<Integer> callback) {
        UAirship.shared(new UAirship.OnReadyCallback() {
            @Override
            public void onAirshipReady(UAirship airship) {
                callback.onReceiveValue(airship.getInbox().getUnreadCount());
            }
        });
    }
}
