// Stand-in for Firebase Messaging's wakeful intent helper: completing an intent drops its wakeful marker.
package com.google.firebase.messaging;

import android.content.Intent;

public final class WakefulIntents {
    public static final String WAKEFUL = "com.google.firebase.messaging.wakeful";

    public static void complete(Intent intent) {
        intent.removeExtra(WAKEFUL);
    }
}
