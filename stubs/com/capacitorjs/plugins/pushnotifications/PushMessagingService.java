// Stand-in for the Capacitor push plugin's messaging service: a delivered FCM intent becomes a RemoteMessage.
package com.capacitorjs.plugins.pushnotifications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.messaging.RemoteMessage;

/**
 * A plain Service in this stub, whereas the plugin's own service extends FirebaseMessagingService
 * and receives messages through it.
 */
public class PushMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushNotificationsPlugin.sendRemoteMessage(remoteMessage);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
