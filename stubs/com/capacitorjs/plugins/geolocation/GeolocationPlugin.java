// Stand-in for the Capacitor geolocation plugin: reports the location settings screen's result to the web side.
package com.capacitorjs.plugins.geolocation;

import android.app.Activity;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

import results.ResultData;

@CapacitorPlugin(name = "Geolocation")
public class GeolocationPlugin extends Plugin {

    public static void onSettingsResult(GeolocationPlugin plugin, ResultData result) {
        plugin.notifyListeners("locationSettingsResult",
            new JSObject().put("enabled", result.code == Activity.RESULT_OK));
    }
}
