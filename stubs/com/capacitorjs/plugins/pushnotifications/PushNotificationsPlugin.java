// Stand-in for the Capacitor push plugin: hands received messages and registration results to the web side.
package com.capacitorjs.plugins.pushnotifications;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import tasks.PendingTask;

@CapacitorPlugin(name = "PushNotifications")
public class PushNotificationsPlugin extends Plugin {
    private static PushNotificationsPlugin loaded;

    @Override
    public void load() {
        loaded = this;
    }

    public static void sendRemoteMessage(RemoteMessage message) {
        // With no plugin loaded the message is dropped here, whereas the Capacitor plugin keeps it
        // as its last message for later delivery.
        if (loaded == null) return;
        JSObject data = new JSObject();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            data.put(entry.getKey(), entry.getValue());
        }
        loaded.notifyListeners("pushNotificationReceived", data);
    }

    /** The token request finished. */
    public static void onRegistration(PushNotificationsPlugin plugin, PendingTask task) {
        if (task.isSuccessful()) {
            plugin.notifyListeners("registration", new JSObject().put("value", (String) task.getResult()));
        } else {
            plugin.notifyListeners("registrationError", new JSObject().put("error", task.getException().getMessage()));
        }
    }
}
