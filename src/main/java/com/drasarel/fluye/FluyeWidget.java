/*
 * Draws the home-screen widget from three strings in the fluye_widget preferences, falling back to
 * defaults when they are unset. refresh pushes the current values to every placed instance, and a
 * tap opens MainActivity.
 */
package com.drasarel.fluye;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

/**
 * Widget de inicio: un título y dos líneas que guarda FluyeWidgetPlugin.
 * Tocarlo abre Fluye.
 */
public class FluyeWidget extends AppWidgetProvider {

    static final String PREFS = "fluye_widget";

    public static void refresh(Context ctx) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(ctx);
        int[] ids = mgr.getAppWidgetIds(
            new ComponentName(ctx, FluyeWidget.class));
        // When no widget is placed there is nothing to redraw. onUpdate keeps no instance state,
        // so a fresh provider object is enough.
        if (ids.length > 0) {
            new FluyeWidget().onUpdate(ctx, mgr, ids);
        }
    }

    @Override
    public void onUpdate(Context ctx, AppWidgetManager mgr, int[] ids) {
        SharedPreferences sp =
            ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String title = sp.getString("title", "Fluye");
        String line1 = sp.getString("line1", "Abre Fluye para ver tu próxima cita");
        String line2 = sp.getString("line2", "");

        Intent open = new Intent(ctx, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // One PendingIntent with request code 0 serves every instance, since all of them open the
        // same screen.
        PendingIntent pi = PendingIntent.getActivity(ctx, 0, open,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        for (int id : ids) {
            // Each id gets its own RemoteViews with the same texts, and the whole root view is the
            // tap target.
            RemoteViews v = new RemoteViews(ctx.getPackageName(),
                R.layout.fluye_widget);
            v.setTextViewText(R.id.w_title, title);
            v.setTextViewText(R.id.w_line1, line1);
            v.setTextViewText(R.id.w_line2, line2);
            v.setOnClickPendingIntent(R.id.w_root, pi);
            mgr.updateAppWidget(id, v);
        }
    }
}
