package app.plugin;

import com.capacitorjs.plugins.keyboard.KeyboardPlugin;
import com.getcapacitor.PluginCall;

public final class KeyboardRunnable implements Runnable {
    public final KeyboardPlugin plugin;
    public final PluginCall call;
    public final int kind;

    public KeyboardRunnable(KeyboardPlugin plugin, PluginCall call, int i) {
    	kind = i;
    	this.plugin = plugin;
    	this.call = call;
    }
    
    /**
     * Kinds 0 and 1 select f and d. Any other value runs c, so an unexpected kind still calls a
     * plugin method.
     */
    @Override
    public final void run() {
    	switch(kind) {
    		case 0: {
    			KeyboardPlugin.f(plugin, call);
    			break;
    		}
    		case 1: {
				KeyboardPlugin.d(plugin, call);
				break;
			}
			default: {
				KeyboardPlugin.c(plugin, call);
			}
		}

    }
}
