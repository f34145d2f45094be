/*
 * Feeds messaging intents to FluyeMessagingService and checks two things: what reaches the web
 * side through the push plugin, and the notification the service draws itself. deliver builds the
 * intent, runs the service's create and start command, and returns every notification posted so
 * far, so results add up across calls within one test. Data keys beginning with f_ steer the drawn
 * notification's title, body, channel and tag.
 */
package com.drasarel.fluye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private List<Notification> deliver(String... keysAndValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments must come in key, value pairs.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(FluyeMessagingService.class, intent).create().startCommand(0, 1);
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void dataMessageIsForwardedAndDrawn() {
        List<Notification> posted = deliver("f_title", "Cita", "f_body", "Mañana", "f_channel", "citas",
            "cita", "7", "google.message_id", "m1", "from", "123");
        // The forwarded data keeps the app's keys but lacks google.message_id and from. Its key
        // order does not follow the delivery order.
        assertEquals("pushNotificationReceived {\"f_title\":\"Cita\",\"f_channel\":\"citas\",\"f_body\":\"Mañana\",\"cita\":\"7\"}",
            activity.events.get(0));
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("citas", n.getChannelId());
        // The citas channel maps to the reminder category.
        assertEquals(Notification.CATEGORY_REMINDER, n.category);
        assertEquals("Cita", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The body is also set as big text, so it shows in full when the notification is expanded.
        assertEquals("Mañana", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.ic_stat_fluye, n.getSmallIcon().getResId());
        assertEquals(0xFF00796B, n.color);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The tap intent opens MainActivity with the non-f_ extras: cita and google.message_id
        // pass through, while f_title does not.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("cita"));
        assertEquals("m1", open.getStringExtra("google.message_id"));
        assertNull(open.getStringExtra("f_title"));
    }

    @Test
    public void sameTagReplacesAndChannelSetsCategory() {
        deliver("f_title", "Uno", "f_tag", "t");
        // Same tag t, so this notification replaces Uno. It is posted under tag t with id
        // "t".hashCode().
        deliver("f_title", "Dos", "f_tag", "t");
        List<Notification> posted = deliver("f_title", "Tres", "f_channel", "soporte");
        // Uno was replaced, leaving Dos and Tres.
        assertEquals(2, posted.size());
        Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification("t", "t".hashCode());
        assertEquals("Dos", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Without f_body the text is the empty string, not null.
        assertEquals("", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Without f_channel the notification falls back to the avisos channel, with no category.
        assertEquals("avisos", n.getChannelId());
        assertNull(n.category);
        posted.remove(n);
        // The soporte channel maps to the message category.
        assertEquals(Notification.CATEGORY_MESSAGE, posted.get(0).category);
    }

    @Test
    public void withoutTitleOrWithNotificationBlockNothingIsDrawn() {
        assertEquals(0, deliver("f_body", "x").size());
        assertEquals(0, deliver("f_title", "Cita", "gcm.n.e", "1").size());
        // Neither message was drawn, yet both still reached the web side, giving two events.
        assertEquals(2, activity.events.size());
    }
}
