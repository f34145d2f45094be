// Stand-in for Firebase Messaging's notification parameters read from a message's extras.
package com.google.firebase.messaging;

import android.os.Bundle;

public class NotificationParams {
    public final Bundle bundle;

    public NotificationParams(Bundle bundle) {
        this.bundle = bundle;
    }

    /** FCM marks a message that carries a notification block with "gcm.n.e" = "1". */
    public static boolean isNotification(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e"));
    }
}
