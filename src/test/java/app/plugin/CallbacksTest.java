/*
 * Robolectric tests that pin down DispatchTask's behaviour for each kind number it is built with:
 * constructing objects, delivering IME content to a view, forwarding listener calls to splash,
 * callback, completer, plugin and activity targets, and finishing intents, work and futures. A
 * last test fixes OrdinalMap's table.
 */
package app.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.view.ContentInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputContentInfo;

import app.switchmap.OrdinalMap;

import com.capacitorjs.plugins.pushnotifications.PushNotificationsPlugin;
import com.drasarel.fluye.MainActivity;
import com.google.firebase.messaging.PendingWork;
import com.google.firebase.messaging.WakefulIntents;

import content.ContentPayload;

import futures.ResultCompleter;

import input.InputContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;

import org.apache.cordova.SplashScreenPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import results.ResultData;

import splash.SplashState;

import widgets.ContentEditText;

@RunWith(RobolectricTestRunner.class)
public class CallbacksTest {

    /**
     * Its constructor always throws, so a test can tell whether a construct path ran the
     * constructor.
     */
    public static class Thrower {
        public Thrower() {
            throw new IllegalStateException("boom");
        }
    }

    /**
     * Kind 11 with a Constructor invokes it and wraps any exception in a RuntimeException that
     * keeps the cause and names the constructor. Kind 0 with a Class allocates without a
     * constructor, so Thrower succeeds there, while an interface fails with a message naming it.
     */
    @Test
    public void constructRunsOrSkipsTheConstructor() throws Exception {
        assertEquals(ArrayList.class, new DispatchTask(ArrayList.class.getConstructor(), 11).construct().getClass());
        try {
            new DispatchTask(Thrower.class.getConstructor(), 11).construct();
            fail();
        } catch (RuntimeException e) {
            assertEquals("boom", e.getCause().getMessage());
            assertTrue(e.getMessage().contains("app.plugin.CallbacksTest$Thrower()"));
        }
        assertEquals(Thrower.class, new DispatchTask(Thrower.class, 0).construct().getClass());
        try {
            new DispatchTask(Runnable.class, 0).construct();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().contains("java.lang.Runnable"));
        }
    }

    /**
     * Content that the test view's receive listener accepted.
     */
    private final List<ContentInfo> received = new ArrayList<>();

    private ContentEditText editText() {
        ContentEditText view = new ContentEditText(RuntimeEnvironment.getApplication(), null);
        // Returns null after storing the content, which tells the view that the content was
        // consumed.
        view.setOnReceiveContentListener(new String[] {"image/*"}, (v, content) -> received.add(content) ? null : content);
        return view;
    }

    /**
     * A full commit through the wrapped connection: the flag value 1 asks for read permission on
     * the URI. The view must receive a ContentInfo whose clip holds the content URI, with the link
     * URI and the original InputContentInfo in its extras.
     */
    @Test
    public void imeContentReachesTheView() {
        InputContentInfo info = new InputContentInfo(Uri.parse("content://fotos/1"),
            new ClipDescription("foto", new String[] {"image/png"}), Uri.parse("https://ejemplo.test/1"));
        assertTrue(editText().onCreateInputConnection(new EditorInfo()).commitContent(info, 1, null));
        ContentInfo content = received.get(0);
        assertEquals(Uri.parse("content://fotos/1"), content.getClip().getItemAt(0).getUri());
        assertEquals(Uri.parse("https://ejemplo.test/1"), content.getLinkUri());
        assertSame(info, content.getExtras().getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO"));
    }

    @Test
    public void refusedPermissionRefusesTheContent() {
        // Built over null info, which is safe only because the overridden requestPermission throws
        // before the info is used.
        InputContent refused = new InputContent(null) {
            @Override
            public void requestPermission() {
                throw new SecurityException("no");
            }
        };
        // The commit must fail and no content may reach the listener.
        assertFalse(new DispatchTask(editText(), 0).commitContent(new ContentPayload(refused), 1, null));
        assertTrue(received.isEmpty());
    }

    @Test
    public void listenersHandTheirValuesOn() throws Exception {
        // Kind 9 on a SplashState answers isActive from its active flag, and kind 0 on the splash
        // plugin answers from keepOnScreen.
        SplashState state = new SplashState();
        assertFalse(new DispatchTask(state, 9).isActive());
        state.active = true;
        assertTrue(new DispatchTask(state, 9).isActive());
        SplashScreenPlugin splash = new SplashScreenPlugin();
        splash.keepOnScreen = true;
        assertTrue(new DispatchTask(splash, 0).isActive());

        List<Object> invoked = new ArrayList<>();
        // onSuccess passes its value straight to the wrapped Callback.
        new DispatchTask((functions.Callback) invoked::add, 0).onSuccess("ok");
        assertEquals("ok", invoked.get(0));

        ResultCompleter completer = new ResultCompleter();
        Exception failure = new Exception("fallo");
        // onFailure finishes the completer's task with the same exception object.
        new DispatchTask(completer, 0).onFailure(failure);
        assertSame(failure, completer.task.getException());

        EventListener listener = new EventListener() { };
        // For an event listener target, create and provide both return the target itself, whatever
        // argument they are given.
        assertSame(listener, new DispatchTask(listener, 0).create(null));
        assertSame(listener, new DispatchTask(listener, 0).provide(null));

        // Plugins come from a fully set-up activity, whose events list records what each plugin
        // sent, in order.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new DispatchTask(activity.getPlugin("Geolocation"), 0).onResult(new ResultData(Activity.RESULT_OK));
        ResultCompleter token = new ResultCompleter();
        token.setResult("tok");
        // Kind 5 reports a successful task as a registration carrying the token and a failed one
        // as registrationError carrying the exception message, so the failed completer from above
        // gives "fallo".
        new DispatchTask(activity.getPlugin("PushNotifications"), 5).onComplete(token.task);
        new DispatchTask(activity.getPlugin("PushNotifications"), 5).onComplete(completer.task);
        assertEquals(List.of("locationSettingsResult {\"enabled\":true}", "registration {\"value\":\"tok\"}",
            "registrationError {\"error\":\"fallo\"}"), activity.events);
    }

    @Test
    public void onCompleteFinishesWhatItHolds() {
        // Kind 6 on an intent removes the wakeful extra.
        Intent wakeful = new Intent().putExtra(WakefulIntents.WAKEFUL, true);
        new DispatchTask(wakeful, 6).onComplete(null);
        assertFalse(wakeful.hasExtra(WakefulIntents.WAKEFUL));

        // Kind 7 on pending work completes its completer's task successfully.
        PendingWork work = new PendingWork();
        new DispatchTask(work, 7).onComplete(null);
        assertTrue(work.completer.task.isSuccessful());

        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        // Scheduled an hour ahead so it cannot run before the test; kind 0 must cancel it.
        ScheduledFuture<?> future = executor.schedule(() -> { }, 1, TimeUnit.HOURS);
        new DispatchTask(future, 0).onComplete(null);
        assertTrue(future.isCancelled());
        executor.shutdown();
    }

    @Test
    public void ordinalMapGivesSwitchLabels() {
        // The nine entries match the nine KindTable constants, and the order of the values is
        // fixed here.
        assertArrayEquals(new int[] {1, 2, 4, 5, 6, 7, 3, 8, 9}, OrdinalMap.ordinalMap);
    }
}
