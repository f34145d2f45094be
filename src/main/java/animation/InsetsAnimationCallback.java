/*
 * Subclasses answer the three stages of one inset animation; onStart and onProgress return the
 * bounds and insets to pass on, while onEnd returns nothing.
 */
package animation;

import java.util.List;

import views.InsetsSnapshot;

/** Follows an inset animation from its start through its progress to its end. */
public abstract class InsetsAnimationCallback {

    public abstract void onEnd();

    public abstract InsetsSnapshot onProgress(InsetsSnapshot insets, List runningAnimations);

    public abstract AnimationBounds onStart(AnimationBounds bounds);
}
