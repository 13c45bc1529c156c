// Stand-in for the Urban Airship SDK (com.urbanairship.push.PushMessage): a received push, read
// from its extras bundle.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {

    /** The extra naming the inbox message a push announces. */
    public static final String EXTRA_RICH_PUSH_ID = "_uamid";
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle == null ? new Bundle() : pushBundle;
    }

    public String getRichPushMessageId() {
        return pushBundle.getString(EXTRA_RICH_PUSH_ID);
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public Bundle getPushBundle() {
        return new Bundle(pushBundle);
    }

    @Override
    public String toString() {
        return pushBundle.toString();
    }
}
