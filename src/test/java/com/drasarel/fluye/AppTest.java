/*
 * Checks what launching MainActivity sets up, and how the home-screen widget renders and opens the
 * app, using Robolectric's notification manager and its shadow widget manager. launch builds and
 * fully starts a fresh activity. The widget tests create a FluyeWidget instance with its layout
 * and read back its rendered views, whose three texts the texts helper joins. The update test
 * calls the FluyeWidget plugin through activity.call and checks how its values are cut, kept and
 * redrawn.
 */
package com.drasarel.fluye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.getcapacitor.JSObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private NotificationManager notifications;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Joins title, line1 and line2 with |, so an empty line shows as nothing between separators,
     * as in Fluye||.
     */
    private static String texts(View widget) {
        return ((TextView) widget.findViewById(R.id.w_title)).getText() + "|"
            + ((TextView) widget.findViewById(R.id.w_line1)).getText() + "|"
            + ((TextView) widget.findViewById(R.id.w_line2)).getText();
    }

    @Test
    public void startBuildsPluginsAndChannels() {
        MainActivity activity = launch();
        for (String name : new String[] {"FluyeSecurity", "FluyeWidget", "Keyboard", "PushNotifications", "Geolocation"}) {
            assertNotNull(name, activity.getPlugin(name));
        }
        // Launch creates four channels in all, citas among them.
        assertEquals(4, notifications.getNotificationChannels().size());
        NotificationChannel citas = notifications.getNotificationChannel("citas");
        assertEquals("Citas", citas.getName());
        assertEquals("Reservas, recordatorios y cambios de cita", citas.getDescription());
    }

    @Test
    public void existingChannelIsNotCreatedAgain() {
        // A pagos channel that already exists keeps its old name after launch, and the count stays
        // at 4, so launch leaves existing ids alone.
        notifications.createNotificationChannel(new NotificationChannel("pagos", "Viejo", NotificationManager.IMPORTANCE_LOW));
        launch();
        assertEquals("Viejo", notifications.getNotificationChannel("pagos").getName());
        assertEquals(4, notifications.getNotificationChannels().size());
    }

    @Test
    public void widgetShowsDefaultsAndOpensTheApp() {
        // A widget drawn before any update shows the default title and prompt, with an empty
        // second line.
        int id = widgets.createWidget(FluyeWidget.class, R.layout.fluye_widget);
        View widget = widgets.getViewFor(id);
        assertEquals("Fluye|Abre Fluye para ver tu próxima cita|", texts(widget));
        widget.findViewById(R.id.w_root).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TOP, with no other bits set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
    }

    @Test
    public void updateCutsSavesAndRedraws() throws Exception {
        MainActivity activity = launch();
        // An update made while no widget is placed still resolves.
        assertEquals("resolve {}", activity.call("FluyeWidget", "update", new JSObject("{\"title\": \"t\"}")).toString());
        int id = widgets.createWidget(FluyeWidget.class, R.layout.fluye_widget);
        // 43 characters, of which only the first 40 are kept.
        String title = "0123456789012345678901234567890123456789XYZ";
        // 80 characters. With the trailing ! the 81st character is dropped, so line1 is cut at 80.
        String line = "abcdefghij".repeat(8);
        activity.call("FluyeWidget", "update", new JSObject().put("title", title).put("line1", line + "!").put("line2", "b"));
        // The widget was created after the first update, yet it shows the second update's values,
        // so updates redraw widgets that are already placed.
        assertEquals(title.substring(0, 40) + "|" + line + "|b", texts(widgets.getViewFor(id)));
        // An empty update gives Fluye with two empty lines, unlike the first render, which shows
        // the prompt in line1.
        activity.call("FluyeWidget", "update", new JSObject());
        assertEquals("Fluye||", texts(widgets.getViewFor(id)));
    }
}
