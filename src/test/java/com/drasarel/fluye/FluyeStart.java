/*
 * Runs as a single Robolectric test that replays a script, one command per line, each a command
 * word optionally followed by JSON. push turns the JSON into extras of a messaging intent, starts
 * FluyeMessagingService and prints every notification currently posted. widget creates the widget
 * once and prints its three texts. Anything else is read as Plugin.method and called through
 * activity.call, and the main looper is idled for a second before the call is printed. After each
 * line, only the activity events added since the previous line are printed.
 */
package com.drasarel.fluye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.getcapacitor.JSObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Iterator;

import keystore.AndroidKeyStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The start: launches MainActivity and runs the lines of -Dlines as the web side and the device would. */
@RunWith(RobolectricTestRunner.class)
public class FluyeStart {

    @Test
    public void start() throws Exception {
        // Installed before the activity is built, so the provider is in place for anything the
        // activity sets up.
        AndroidKeyStoreProvider.install();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        System.out.println("launched, channels " + notifications.getNotificationChannels().size());
        // -1 means no widget yet. The first widget line creates one, and later lines reuse its id.
        int widgetId = -1;
        // Index of the first activity event not yet printed, carried across lines.
        int events = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("lines")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // Splits at the first space only, so the JSON may itself contain spaces.
            String[] parts = line.split(" ", 2);
            // A command without JSON gets an empty object.
            JSObject data = new JSObject(parts.length > 1 ? parts[1] : "{}");
            if (parts[0].equals("push")) {
                Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Every value is put as a string, as FCM data values are.
                    intent.putExtra(key, data.getString(key));
                }
                Robolectric.buildService(FluyeMessagingService.class, intent).create().startCommand(0, 1);
                // The list includes notifications from earlier pushes, so each push line reprints
                // all of them.
                for (Notification n : shadowOf(notifications).getAllNotifications()) {
                    System.out.println("showing [" + n.getChannelId() + "/" + n.category + "] "
                        + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            } else if (parts[0].equals("widget")) {
                ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(activity));
                if (widgetId < 0) widgetId = widgets.createWidget(FluyeWidget.class, R.layout.fluye_widget);
                View view = widgets.getViewFor(widgetId);
                System.out.println("widget: " + text(view, R.id.w_title) + " | " + text(view, R.id.w_line1)
                    + " | " + text(view, R.id.w_line2));
            } else {
                // The command must have the form Plugin.method. The dot is escaped because split
                // takes a regex.
                String[] name = parts[0].split("\\.");
                Object call = activity.call(name[0], name[1], data);
                // Lets work the call posted to the main looper, including delayed posts, run
                // before its result is printed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                System.out.println(call);
            }
            for (; events < activity.events.size(); events++) {
                System.out.println("event: " + activity.events.get(events));
            }
        }
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
