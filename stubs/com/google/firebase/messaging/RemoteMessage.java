// Stand-in for firebase-messaging: a push message with its sender, id, priority, data payload and optional notification part.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only the values passed to its constructors. A null data map becomes an empty, unmodifiable
 * map, and any other map is copied. Priority stays PRIORITY_UNKNOWN unless the five-argument
 * constructor sets it.
 */
public class RemoteMessage {
    public static final int PRIORITY_UNKNOWN = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_NORMAL = 2;

    private final String from;
    private final Map<String, String> data;
    private String messageId;
    private int priority = PRIORITY_UNKNOWN;
    private Notification notification;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data == null ? Collections.emptyMap() : new HashMap<>(data);
    }

    public RemoteMessage(String from, Map<String, String> data, String messageId, int priority, Notification notification) {
        this(from, data);
        this.messageId = messageId;
        this.priority = priority;
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMessageId() {
        return messageId;
    }

    public int getPriority() {
        return priority;
    }

    public Notification getNotification() {
        return notification;
    }

    /** The notification part of a message: what the system shows. */
    public static class Notification {
        private final String title;
        private final String body;
        private final String clickAction;

        public Notification(String title, String body, String clickAction) {
            this.title = title;
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
