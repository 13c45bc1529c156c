// Stand-in for the Urban Airship SDK (com.urbanairship.richpush.RichPushInbox): the messages that
// pushes announced (kept in arrival order), their unread count and marking them read.
package com.urbanairship.richpush;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RichPushInbox {

    private final Map<String, RichPushMessage> messages = new LinkedHashMap<>();

    /**
     * Adds the message a push announced, unless the inbox has it already.
     */
    public synchronized RichPushMessage addMessage(String messageId) {
        return addMessage(new RichPushMessage(messageId));
    }

    /**
     * Adds a message with its title and extras, unless the inbox has one with its id already.
     */
    public synchronized RichPushMessage addMessage(RichPushMessage newMessage) {
        String messageId = newMessage.getMessageId();
        RichPushMessage message = messages.get(messageId);
        if (message == null) {
            message = newMessage;
            messages.put(messageId, message);
        }
        return message;
    }

    public synchronized RichPushMessage getMessage(String messageId) {
        return messages.get(messageId);
    }

    public synchronized List<RichPushMessage> getMessages() {
        return new ArrayList<>(messages.values());
    }

    public synchronized int getUnreadCount() {
        int unread = 0;
        for (RichPushMessage message : messages.values()) {
            if (!message.isRead()) {
                unread++;
            }
        }
        return unread;
    }

    public synchronized void markMessagesRead(Set<String> messageIds) {
        for (String id : messageIds) {
            RichPushMessage message = messages.get(id);
            if (message != null) {
                message.setRead(true);
            }
        }
    }
}
