// Stand-in for the Cordova splash screen plugin: whether it keeps the splash on screen.
package org.apache.cordova;

public class SplashScreenPlugin {
    public boolean keepOnScreen;

    public static boolean keepsOnScreen(SplashScreenPlugin plugin) {
        return plugin.keepOnScreen;
    }
}
