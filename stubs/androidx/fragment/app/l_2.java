// Stand-in for the support library's inset animation callback: start (e), progress (d), end (b).
package androidx.fragment.app;

import animation.AnimationBounds;

import java.util.List;

import views.InsetsSnapshot;

public abstract class l_2 {

    public abstract void b();

    public abstract InsetsSnapshot d(InsetsSnapshot insets, List runningAnimations);

    public abstract AnimationBounds e(AnimationBounds bounds);
}
