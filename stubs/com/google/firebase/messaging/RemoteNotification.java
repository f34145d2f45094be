// Stand-in for Firebase Messaging's notification block of a message.
package com.google.firebase.messaging;

public class RemoteNotification {
    public final NotificationParams params;

    public RemoteNotification(NotificationParams params) {
        this.params = params;
    }
}
