/*
 * Mutable holder sharing an activity, view and dispatcher among keyboard callbacks.
 */
package app.plugin;

import android.view.View;

import ui.BaseActivity;

public final class KeyboardHolder {

    public BaseActivity controller;
    public View view;
    public DispatchTask dispatcher;
}
