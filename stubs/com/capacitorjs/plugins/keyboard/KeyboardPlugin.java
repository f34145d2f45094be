// Stand-in for the Capacitor keyboard plugin: wires the app's keyboard glue (app.plugin) to the
// activity's root view and shows or hides the IME through InputMethodManager.
package com.capacitorjs.plugins.keyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.inputmethod.InputMethodManager;

import animation.AnimationBounds;

import app.plugin.DispatchTask;
import app.plugin.KeyboardHolder;
import app.plugin.KeyboardInsetsCallback;
import app.plugin.KeyboardRunnable;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.List;

import views.InsetsSnapshot;

@CapacitorPlugin(name = "Keyboard")
public class KeyboardPlugin extends Plugin {

    @Override
    public void load() {
        KeyboardHolder holder = new KeyboardHolder();
        holder.controller = getActivity();
        holder.view = getActivity().getWindow().getDecorView();
        holder.dispatcher = new DispatchTask(this, 0);
        DispatchTask insetsListener = new DispatchTask(holder, false);
        holder.view.setOnApplyWindowInsetsListener(
            (view, insets) -> insetsListener.onApplyInsets(view, new InsetsSnapshot(insets)).toPlatformInsets());
        KeyboardInsetsCallback callback = new KeyboardInsetsCallback(holder, getActivity(), false);
        holder.view.setWindowInsetsAnimationCallback(
            new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
                @Override
                public WindowInsetsAnimation.Bounds onStart(WindowInsetsAnimation animation, WindowInsetsAnimation.Bounds bounds) {
                    return callback.onStart(new AnimationBounds(bounds)).bounds;
                }

                @Override
                public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> running) {
                    return callback.onProgress(new InsetsSnapshot(insets), running).toPlatformInsets();
                }

                @Override
                public void onEnd(WindowInsetsAnimation animation) {
                    callback.onEnd();
                }
            });
    }

    public void onKeyboardEvent(String event, int height) {
        notifyListeners(event, new JSObject().put("keyboardHeight", height));
    }

    @PluginMethod
    public void show(PluginCall call) {
        getActivity().runOnUiThread(new KeyboardRunnable(this, call, 0));
    }

    @PluginMethod
    public void hide(PluginCall call) {
        getActivity().runOnUiThread(new KeyboardRunnable(this, call, 1));
    }

    private InputMethodManager inputMethods() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private View focused() {
        return getActivity().getWindow().getDecorView().findFocus();
    }

    /** The IME comes up once the focus has settled. */
    public static void showLater(KeyboardPlugin plugin, PluginCall call) {
        new Handler(Looper.getMainLooper()).postDelayed(new KeyboardRunnable(plugin, call, 2), 350);
    }

    public static void hideNow(KeyboardPlugin plugin, PluginCall call) {
        View focused = plugin.focused();
        if (focused == null) {
            call.reject("Can't close keyboard, not currently focused");
            return;
        }
        plugin.inputMethods().hideSoftInputFromWindow(focused.getWindowToken(), 0);
        call.resolve();
    }

    public static void showNow(KeyboardPlugin plugin, PluginCall call) {
        plugin.inputMethods().showSoftInput(plugin.focused(), 0);
        call.resolve();
    }
}
