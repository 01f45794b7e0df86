// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging.RemoteMessage):
// a message as delivered in a Bundle, with its sender ("from") and its notification (the
// "gcm.notification.*" keys; null for a data-only message).
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith(NOTIFICATION_PREFIX)) return new Notification(bundle.getString(NOTIFICATION_PREFIX + "body"));
        }
        return null;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
