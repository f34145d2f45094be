/*
 * Drives the keyboard plugin's insets handling and its show and hide methods on a launched
 * MainActivity under Robolectric at 420 dpi. animateIme plants IME insets on the view root, then
 * runs the start, progress and end of an insets animation through the decor view, where the
 * plugin's callback listens. The events the plugin forwards collect in activity.events. Density
 * matters here: 840 px at 420 dpi is 840 / 2.625 = 320 dp.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.inputmethod.InputMethodManager;

import com.drasarel.fluye.MainActivity;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The IME's insets stand in for the device's: they are placed as the window's root insets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "420dpi")
public class KeyboardTest {
    private MainActivity activity;
    private View root;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
    }

    private void animateIme(boolean visible) {
        WindowInsets insets = new WindowInsets.Builder()
            .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, visible ? 840 : 0))
            .setVisible(WindowInsets.Type.ime(), visible).build();
        // Written by reflection into the view root's private mLastWindowInsets field, since
        // nothing public sets it.
        ReflectionHelpers.setField(root.getViewRootImpl(), "mLastWindowInsets", insets);
        // IME type, no interpolator, and a 100 ms duration.
        WindowInsetsAnimation animation = new WindowInsetsAnimation(WindowInsets.Type.ime(), null, 100);
        WindowInsetsAnimation.Bounds bounds = new WindowInsetsAnimation.Bounds(Insets.NONE, Insets.of(0, 0, 0, 840));
        // The callback must return the very same bounds and insets objects, so both are checked by
        // identity.
        assertSame(bounds, root.dispatchWindowInsetsAnimationStart(animation, bounds));
        assertSame(insets, root.dispatchWindowInsetsAnimationProgress(insets, Arrays.asList(animation)));
        root.dispatchWindowInsetsAnimationEnd(animation);
    }

    @Test
    public void imeInsetsReachTheWebSideInDp() {
        animateIme(true);
        animateIme(false);
        // Each visibility change yields a will event and a did event. Hiding reports a height of
        // 0.
        assertEquals(Arrays.asList("keyboardWillShow {\"keyboardHeight\":320}", "keyboardDidShow {\"keyboardHeight\":320}",
            "keyboardWillHide {\"keyboardHeight\":0}", "keyboardDidHide {\"keyboardHeight\":0}"), activity.events);
    }

    @Test
    public void insetsPassThroughUnchanged() {
        WindowInsets insets = new WindowInsets.Builder().build();
        // The plugin's apply listener converts the insets through InsetsSnapshot and back, and the
        // result must still be the identical object.
        assertSame(insets, root.dispatchApplyWindowInsets(insets));
    }

    @Test
    public void showAndHideDriveTheIme() throws Exception {
        InputMethodManager ime = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        PluginCall show = activity.call("Keyboard", "show", new JSObject());
        // Idling the main looper for a second runs work posted to it, including delayed posts such
        // as showLater's 350 ms one, before the IME state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(ime).isSoftInputVisible());
        assertEquals("resolve {}", show.toString());
        assertEquals("resolve {}", activity.call("Keyboard", "hide", new JSObject()).toString());
        assertFalse(shadowOf(ime).isSoftInputVisible());
        // Making the focused view unfocusable drops its focus, so findFocus returns null and hide
        // takes the reject path.
        root.findFocus().setFocusable(View.NOT_FOCUSABLE);
        assertEquals("reject Can't close keyboard, not currently focused",
            activity.call("Keyboard", "hide", new JSObject()).toString());
    }
}
