/*
 * Reports keyboard show and hide events to a KeyboardPlugin, reached through
 * holder.dispatcher.target, at both ends of an insets animation. onStart sends the will events and
 * onEnd the did events. Each reads visibility and bottom inset for type 8 from the root insets of
 * the holder's view. Show events carry the height converted from pixels by dividing by display
 * density; hide events carry 0. onProgress passes insets through unchanged.
 */
package app.plugin;

import android.content.res.Resources;
import android.view.View;

import animation.AnimationBounds;
import animation.InsetsAnimationCallback;

import com.capacitorjs.plugins.keyboard.KeyboardPlugin;

import java.util.List;

import ui.BaseActivity;

import views.InsetsImpl;
import views.InsetsSnapshot;
import views.RootInsets;

public final class KeyboardInsetsCallback extends InsetsAnimationCallback {
    public final KeyboardHolder holder;
    public final BaseActivity activity;

    /**
     * The boolean flag is not stored or read.
     */
    public KeyboardInsetsCallback(KeyboardHolder holder, BaseActivity activity, boolean flag) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onEnd() {
        View view = this.holder.view;
		
        InsetsSnapshot insets = RootInsets.getRootInsets(view);
        
        // With no root insets, no event is sent.
        if (insets == null) return;
        InsetsImpl impl = insets.impl;
        boolean visible = impl.isVisible(8);
        int height = impl.getInsets(8).bottom;
        Resources resources = this.activity.getResources();
     
		float density = resources.getDisplayMetrics().density;
        if (visible) {
            ((KeyboardPlugin) holder.dispatcher.target).onKeyboardEvent("keyboardDidShow", Math.round(height / density));
            return;
        } 
        ((KeyboardPlugin) holder.dispatcher.target).onKeyboardEvent("keyboardDidHide", 0);

    }

    @Override
    public InsetsSnapshot onProgress(InsetsSnapshot windowInsets, List runningAnimations) {
        return windowInsets;
    }

    @Override
    public AnimationBounds onStart(AnimationBounds originalBounds) {
		   View view = this.holder.view;
		
        InsetsSnapshot insets = RootInsets.getRootInsets(view);
        
        // Whether or not an event is sent, the bounds are returned unchanged, so the animation
        // itself is not altered.
        if (insets == null) return originalBounds;
        InsetsImpl impl = insets.impl;
        boolean visible = impl.isVisible(8);
        
        int height = impl.getInsets(8).bottom;
        Resources resources = this.activity.getResources();
     
		float density = resources.getDisplayMetrics().density;
        if (visible) {
            ((KeyboardPlugin) holder.dispatcher.target).onKeyboardEvent("keyboardWillShow", Math.round(height / density));
            return originalBounds;
        } 
        ((KeyboardPlugin) holder.dispatcher.target).onKeyboardEvent("keyboardWillHide", 0);
        return originalBounds;
       
    }
}
