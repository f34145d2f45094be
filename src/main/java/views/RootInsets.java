/*
 * Gives the insets of a view's window as a snapshot.
 */
package views;

import android.view.View;
import android.view.WindowInsets;

public final class RootInsets {

    /** The insets of the view's window, or null when it has none. */
    public static InsetsSnapshot getRootInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        // The platform returns null while the view is not attached, so callers must handle null.
        return insets == null ? null : new InsetsSnapshot(insets);
    }
}
