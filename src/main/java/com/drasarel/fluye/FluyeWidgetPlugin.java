/*
 * Lets the web app store the widget's title and two lines, then redraws the widget right away.
 */
package com.drasarel.fluye;

import android.content.Context;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/** Puente para que la app actualice los textos del widget. */
@CapacitorPlugin(name = "FluyeWidget")
public class FluyeWidgetPlugin extends Plugin {

    /**
     * Truncates by char count and maps null to an empty string; for example, a 100-character line1
     * keeps its first 80.
     */
    private static String cut(String s, int max) {
        if (s == null) return "";
        return s.length() > max ? s.substring(0, max) : s;
    }

    @PluginMethod
    public void update(PluginCall call) {
        Context ctx = getContext();
        ctx.getSharedPreferences(FluyeWidget.PREFS, Context.MODE_PRIVATE)
            .edit()
            .putString("title", cut(call.getString("title", "Fluye"), 40))
            .putString("line1", cut(call.getString("line1", ""), 80))
            .putString("line2", cut(call.getString("line2", ""), 80))
            .apply();
        // apply() updates the in-memory preferences at once, so refresh already reads the new
        // texts.
        FluyeWidget.refresh(ctx);
        call.resolve();
    }
}
