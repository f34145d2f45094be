/*
 * Holds the platform's bounds for one inset animation so a callback can take them and return them
 * unchanged.
 */
package animation;

import android.view.WindowInsetsAnimation;

/** The bounds of an inset animation, passed through. */
public final class AnimationBounds {
    public final WindowInsetsAnimation.Bounds bounds;

    public AnimationBounds(WindowInsetsAnimation.Bounds bounds) {
        this.bounds = bounds;
    }
}
