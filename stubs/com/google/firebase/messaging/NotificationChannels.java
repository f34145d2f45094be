// Stand-in for Firebase Messaging's channel helper: a channel for pushes, shown with high importance.
package com.google.firebase.messaging;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannels {

    public static NotificationChannel create(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }
}
