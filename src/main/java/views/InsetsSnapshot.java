/*
 * Wraps platform WindowInsets so that they can be read through InsetsImpl.
 */
package views;

import android.view.WindowInsets;

/** A view's window insets. */
public final class InsetsSnapshot {
    public final InsetsImpl impl;

    public InsetsSnapshot(WindowInsets insets) {
        impl = new InsetsImpl(insets);
    }

    /**
     * Returns the very WindowInsets object that was wrapped.
     */
    public WindowInsets toPlatformInsets() {
        return impl.insets;
    }
}
