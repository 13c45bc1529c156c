// Stand-in for the Urban Airship SDK (com.urbanairship.richpush.RichPushMessage): one message of
// the inbox, with its read state.
package com.urbanairship.richpush;

public class RichPushMessage {

    private final String messageId;
    private boolean read;

    public RichPushMessage(String messageId) {
        this.messageId = messageId;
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
