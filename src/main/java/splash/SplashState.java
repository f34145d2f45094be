/*
 * Two flags that callers set and read directly.
 */
package splash;

/** Whether the splash screen is still waiting to hide (pending) or showing (active). */
public final class SplashState {
    public boolean pending;
    public boolean active;
}
