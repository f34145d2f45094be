/*
 * Thin access to platform WindowInsets by type mask.
 */
package views;

import android.graphics.Insets;
import android.view.WindowInsets;

/** Reads insets by type mask, as the platform's WindowInsets.Type (8 is the IME). */
public final class InsetsImpl {
    final WindowInsets insets;

    InsetsImpl(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * A mask can combine several types by OR-ing them together.
     */
    public boolean isVisible(int type) {
        return insets.isVisible(type);
    }

    public Insets getInsets(int type) {
        return insets.getInsets(type);
    }
}
