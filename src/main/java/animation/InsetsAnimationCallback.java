package animation;

import java.util.List;

import views.InsetsSnapshot;

/** Follows an inset animation: start (e), progress (d), end (b). */
public abstract class InsetsAnimationCallback {

    public abstract void b();

    public abstract InsetsSnapshot d(InsetsSnapshot insets, List runningAnimations);

    public abstract AnimationBounds e(AnimationBounds bounds);
}
