// Stand-in for the Capacitor host's plugin base: the bridge hands it the activity, then calls load().
package com.getcapacitor;

import android.content.Context;

import ui.BaseActivity;

public class Plugin {
    BridgeActivity bridge;

    public Context getContext() {
        return bridge;
    }

    public BaseActivity getActivity() {
        return bridge;
    }

    public void load() {
    }

    /** Sends an event to the web side. */
    public void notifyListeners(String eventName, JSObject data) {
        // Only records the event; Capacitor's plugin delivers it to the listeners the web side
        // registered.
        bridge.events.add(eventName + " " + data);
    }
}
