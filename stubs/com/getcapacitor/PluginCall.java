// Stand-in for the Capacitor host's call object: the web side's data in, the outcome kept for the bridge.
package com.getcapacitor;

public class PluginCall {
    private final JSObject data;
    /** The resolved data, or null while the call is open or when it was rejected. */
    public JSObject resolved;
    /** The rejection message, or null. */
    public String rejected;

    public PluginCall(JSObject data) {
        this.data = data;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object value = data.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public Boolean getBoolean(String key, Boolean defaultValue) {
        Object value = data.opt(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject result) {
        // Only stores the result; Capacitor's call sends it back to the web side.
        resolved = result;
    }

    public void reject(String message) {
        rejected = message;
    }

    @Override
    public String toString() {
        if (rejected != null) return "reject " + rejected;
        return resolved != null ? "resolve " + resolved : "pending";
    }
}
