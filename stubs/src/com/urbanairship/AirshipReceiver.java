// Stand-in for the Urban Airship SDK (com.urbanairship.AirshipReceiver): turns the SDK's push
// broadcasts (received, opened, dismissed) into calls of the app's receiver. A received push that
// announces an inbox message adds it to the inbox; an open the app leaves unhandled launches the
// app when the options ask for it.
package com.urbanairship;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.urbanairship.push.PushMessage;
import com.urbanairship.richpush.RichPushMessage;

public class AirshipReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";

    public static final String EXTRA_PUSH_MESSAGE_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";

    public static class NotificationInfo {
        private final PushMessage message;
        private final int notificationId;

        public NotificationInfo(PushMessage message, int notificationId) {
            this.message = message;
            this.notificationId = notificationId;
        }

        public PushMessage getMessage() {
            return message;
        }

        public int getNotificationId() {
            return notificationId;
        }
    }

    public static class ActionButtonInfo {
        private final String buttonId;

        public ActionButtonInfo(String buttonId) {
            this.buttonId = buttonId;
        }

        public String getButtonId() {
            return buttonId;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        Bundle bundle = intent.getBundleExtra(EXTRA_PUSH_MESSAGE_BUNDLE);
        NotificationInfo info = new NotificationInfo(new PushMessage(bundle), intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1));

        switch (action) {
            case ACTION_PUSH_RECEIVED:
                String richId = info.getMessage().getRichPushMessageId();
                UAirship airship = UAirship.sharedOrNull();
                if (richId != null && airship != null) {
                    airship.getInbox().addMessage(new RichPushMessage(richId, info.getMessage().getAlert(), info.getMessage().getPushBundle()));
                }
                onNotificationPosted(context, info);
                break;
            case ACTION_NOTIFICATION_OPENED:
                String buttonId = intent.getStringExtra(EXTRA_NOTIFICATION_BUTTON_ID);
                boolean handled = buttonId == null
                        ? onNotificationOpened(context, info)
                        : onNotificationOpened(context, info, new ActionButtonInfo(buttonId));
                UAirship shared = UAirship.sharedOrNull();
                if (!handled && shared != null && shared.getAirshipConfigOptions().autoLaunchApplication) {
                    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (launch != null) {
                        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launch);
                    }
                }
                break;
            case ACTION_NOTIFICATION_DISMISSED:
                onNotificationDismissed(context, info);
                break;
            // A channel update broadcast ends here in this stub and reaches no callback, unlike
            // Urban Airship's AirshipReceiver, which passes it on to channel callbacks such as
            // onChannelCreated and onChannelUpdated.
            default:
                break;
        }
    }

    protected void onNotificationPosted(Context context, NotificationInfo notificationInfo) {
    }

    protected void onNotificationDismissed(Context context, NotificationInfo notificationInfo) {
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo) {
        return false;
    }

    protected boolean onNotificationOpened(Context context, NotificationInfo notificationInfo, ActionButtonInfo actionButtonInfo) {
        return false;
    }
}
