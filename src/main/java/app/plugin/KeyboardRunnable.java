package app.plugin;

import com.capacitorjs.plugins.keyboard.KeyboardPlugin;
import com.getcapacitor.PluginCall;

public final class KeyboardRunnable implements Runnable {
    public final KeyboardPlugin plugin;
    public final PluginCall call;
    public final int kind;

    public KeyboardRunnable(KeyboardPlugin plugin, PluginCall call, int kind) {
    	this.kind = kind;
    	this.plugin = plugin;
    	this.call = call;
    }
    
    /**
     * Kinds 0 and 1 select showLater and hideNow. Any other value runs showNow, so an unexpected kind
     * still calls a plugin method.
     */
    @Override
    public final void run() {
    	switch(kind) {
    		case 0: {
    			KeyboardPlugin.showLater(plugin, call);
    			break;
    		}
    		case 1: {
				KeyboardPlugin.hideNow(plugin, call);
				break;
			}
			default: {
				KeyboardPlugin.showNow(plugin, call);
			}
		}

    }
}
