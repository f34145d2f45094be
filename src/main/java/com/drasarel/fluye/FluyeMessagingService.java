package com.drasarel.fluye;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import com.capacitorjs.plugins.pushnotifications.PushMessagingService;
import com.capacitorjs.plugins.pushnotifications.PushNotificationsPlugin;
import com.google.firebase.messaging.NotificationChannels;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.RemoteNotification;

import java.util.Map;

import notifications.BigTextStyle;
import notifications.NotificationBuilder;
import notifications.NotificationManagerCompat;

/**
 * Recibe las notificaciones push: si el mensaje no trae bloque
 * notification, la pintamos nosotros con nuestro icono y texto largo
 * (BigTextStyle), y el clic abre la app con los datos del mensaje.
 *
 * El payload data trae:
 *   f_title, f_body          → texto de la notificación
 *   f_channel, f_tag         → canal (soporte|citas|avisos|pagos) y tag
 *   resto de claves           → extras del intent que abre la app
 */
public class FluyeMessagingService extends PushMessagingService {

    static final String CH_SOPORTE = "soporte";
    static final String CH_CITAS = "citas";
    static final String CH_AVISOS = "avisos";
    static final String CH_PAGOS = "pagos";

    /**
     * Each row is {channel id, visible name, description}. show() falls back to CH_AVISOS when
     * f_channel is missing, so that id must stay in this table.
     */
    static final String[][] CHANNELS = new String[][] {
        { CH_SOPORTE, "Soporte", "Respuestas del equipo y casos abiertos" },
        { CH_CITAS, "Citas", "Reservas, recordatorios y cambios de cita" },
        { CH_AVISOS, "Avisos", "Novedades, reseñas, puntos y metas" },
        { CH_PAGOS, "Pagos", "Pagos, planes y renovaciones" }
    };

    /** crea los canales que aún no existan (idempotente) */
    public static void ensureChannels(Context ctx) {
        // Notification channels exist only from Android O (API 26), so there is nothing to create
        // on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager mgr = ctx.getSystemService(NotificationManager.class);
        if (mgr == null) return;
        for (String[] c : CHANNELS) {
            // Only channels that are missing get created. A name or description changed here never
            // reaches a channel that already exists on the device.
            if (mgr.getNotificationChannel(c[0]) == null) {
                NotificationChannel ch = NotificationChannels.create(c[0], c[1]);
                ch.setDescription(c[2]);
                mgr.createNotificationChannel(ch);
            }
        }
    }

    /**
     * Posts the notification from the data map, with title as the non-null f_title. Missing f_body
     * shows as empty text.
     */
    private void show(RemoteMessage m, Map<String, String> d, String title) {
        ensureChannels(this);
        String body = d.get("f_body") != null ? d.get("f_body") : "";
        // f_channel is used unchecked, and only the four ids in CHANNELS are created here.
        String channel = d.get("f_channel") != null ? d.get("f_channel") : CH_AVISOS;
        String tag = d.get("f_tag");

        // El clic abre la app con las claves de data que no empiezan por f_
        Intent open = new Intent(this, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // f_ keys drive only the notification and are not passed to the app.
        for (java.util.Map.Entry<String, String> e : d.entrySet()) {
          if (!e.getKey().startsWith("f_")) open.putExtra(e.getKey(), e.getValue());
        }
        // El id del mensaje de Firebase, o la hora actual si no viene
        String id = m.bundle.getString("google.message_id");
        if (id == null) id = m.bundle.getString("message_id");
        if (id == null) id = String.valueOf(System.currentTimeMillis());
        else id = m.bundle.getString("google.message_id") != null
                ? m.bundle.getString("google.message_id") : m.bundle.getString("message_id");
        open.putExtra("google.message_id", id);
        // One value is both the PendingIntent request code and the notify id. Messages that share
        // an f_tag replace each other's notification. With FLAG_UPDATE_CURRENT they also share one
        // PendingIntent, whose extras become those of the latest message.
        int req = (tag != null ? tag : id).hashCode();
        // FLAG_IMMUTABLE is required on Android 12+ targets.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pi = PendingIntent.getActivity(this, req, open, flags);

        NotificationBuilder b = new NotificationBuilder(this, channel)
            // icono de la barra de estado
            .setSmallIcon(R.drawable.ic_stat_fluye)
            .setColor(getResources().getColor(R.color.fluye_notif, getTheme()))
            .setContentTitle(NotificationBuilder.safe(title))
            // texto completo desplegable
            .setContentText(NotificationBuilder.safe(body))
            .setStyle(new BigTextStyle().bigText(NotificationBuilder.safe(body)))
            .setAutoCancel(true)
            .setPriority(NotificationBuilder.PRIORITY_HIGH)
            .setContentIntent(pi);
        // Icono grande: el mipmap del lanzador
        Bitmap lg = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        if (lg != null) b.setLargeIcon(lg);
        if (CH_CITAS.equals(channel)) b.setCategory(NotificationBuilder.CATEGORY_REMINDER);
        if (CH_SOPORTE.equals(channel)) b.setCategory(NotificationBuilder.CATEGORY_MESSAGE);
        try {
            // Android keys a posted notification by tag plus id, so a null tag leaves only req to
            // tell notifications apart.
            new NotificationManagerCompat(this).notify(tag, req, b.build());
        } catch (SecurityException ignored) {
            // POST_NOTIFICATIONS sin conceder: en silencio
        }
    }

    /**
     * The message is forwarded first, so the plugin sees every message, including those without
     * f_title.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Reenvía el mensaje al plugin de push de Capacitor
        PushNotificationsPlugin.sendRemoteMessage(remoteMessage);

        Map<String, String> d = remoteMessage.getData();
        String title = d.get("f_title");
        // Messages without f_title are only forwarded and never drawn here.
        if (title != null) {
            // 1) carga el bloque notification:{} si el mensaje lo trae
            Bundle bundle = remoteMessage.bundle;
            if (remoteMessage.notification == null
                    && NotificationParams.isNotification(bundle)) {
                remoteMessage.notification =
                    new RemoteNotification(new NotificationParams(bundle));
            }
            // 2) si no hay notification:{}, la pintamos nosotros desde data.
            // Si ya hay un bloque notification, no se toca nada.
            if (remoteMessage.notification == null) {
                // Any failure while building drops the notification silently, after the plugin
                // already got the message.
                try { show(remoteMessage, d, title); } catch (Exception ignored) {}
            }
        }
    }
}
