// Stand-in for Firebase Cloud Messaging's RemoteMessage: sender, data and optional notification of a push message.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() { return title; }
        public String getBody() { return body; }
    }

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /** A message from a sender such as "/topics/X"; the notification is absent when title and body are both null. */
    public RemoteMessage(String from, Map<String, String> data, String title, String body) {
        // Firebase builds a RemoteMessage from a Bundle; this public constructor exists only in
        // this stub.
        this.from = from;
        this.data = data == null ? Collections.<String, String>emptyMap() : data;
        this.notification = title == null && body == null ? null : new Notification(title, body);
    }

    public String getFrom() { return from; }
    public Map<String, String> getData() { return data; }
    public Notification getNotification() { return notification; }
}
