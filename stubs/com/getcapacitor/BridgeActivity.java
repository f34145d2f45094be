// Stand-in for the Capacitor host's bridge activity. It builds the plugins (the registered ones and
// those listed in assets/capacitor.plugins.json) and lets the web side call them by name; there is
// no WebView: a focusable view stands where the web content would be.
package com.getcapacitor;

import android.os.Bundle;
import android.view.View;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import ui.BaseActivity;

public class BridgeActivity extends BaseActivity {
    private final List<Class<?>> pluginClasses = new ArrayList<>();
    private final Map<String, Plugin> plugins = new HashMap<>();
    /** Events the plugins sent to the web side, as "name {data}". */
    public final List<String> events = new ArrayList<>();

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        pluginClasses.add(pluginClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View webView = new View(this);
        webView.setFocusableInTouchMode(true);
        setContentView(webView);
        webView.requestFocus();
        try (InputStream in = getAssets().open("capacitor.plugins.json")) {
            JSONArray listed = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < listed.length(); i++) {
                pluginClasses.add(Class.forName(listed.getJSONObject(i).getString("classpath")));
            }
            for (Class<?> pluginClass : pluginClasses) {
                Plugin plugin = (Plugin) pluginClass.getConstructor().newInstance();
                plugin.bridge = this;
                plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
                plugin.load();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not build the bridge", e);
        }
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** What the web side does for Plugin.method(data): runs the method and gives back the call. */
    public PluginCall call(String pluginName, String methodName, JSObject data) throws Exception {
        Plugin plugin = plugins.get(pluginName);
        if (plugin == null) throw new IllegalArgumentException("No plugin " + pluginName);
        Method method = plugin.getClass().getMethod(methodName, PluginCall.class);
        if (!method.isAnnotationPresent(PluginMethod.class)) throw new NoSuchMethodException(methodName);
        PluginCall call = new PluginCall(data);
        // The method runs at once on the caller's thread, and the call comes back already settled
        // or still pending; in Capacitor the bridge posts plugin calls to its own background
        // thread and answers the web side through callbacks.
        method.invoke(plugin, call);
        return call;
    }
}
