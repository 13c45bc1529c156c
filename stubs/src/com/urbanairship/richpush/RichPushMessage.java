// Stand-in for the Urban Airship SDK (com.urbanairship.richpush.RichPushMessage): one message of
// the inbox, with its read state, its title (the alert of the push that announced it) and the
// extras that push carried.
package com.urbanairship.richpush;

import android.os.Bundle;

public class RichPushMessage {

    private final String messageId;
    private final String title;
    private final Bundle extras;
    private boolean read;

    public RichPushMessage(String messageId) {
        this(messageId, null, new Bundle());
    }

    public RichPushMessage(String messageId, String title, Bundle extras) {
        this.messageId = messageId;
        this.title = title == null ? messageId : title;
        this.extras = extras;
    }

    public String getTitle() {
        return title;
    }

    public Bundle getExtras() {
        return new Bundle(extras);
    }

    public String getMessageId() {
        return messageId;
    }

    public synchronized boolean isRead() {
        return read;
    }

    synchronized void setRead(boolean read) {
        this.read = read;
    }
}
