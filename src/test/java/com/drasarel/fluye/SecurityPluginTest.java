/*
 * Exercises the FluyeSecurity plugin's methods through activity.call, comparing each call's
 * printed resolve or reject text. The keystore provider is installed before each launch. Stored
 * values are checked both through the plugin and by reading the fluye_secure shared preferences
 * directly, including an entry planted there that cannot be read back. The permission, settings
 * and risk tests change Robolectric's shadows between calls to watch the reported values change.
 */
package com.drasarel.fluye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.view.WindowManager;

import com.getcapacitor.JSObject;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class SecurityPluginTest {
    private MainActivity activity;

    @Before
    public void launch() {
        AndroidKeyStoreProvider.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the call's printed outcome, such as resolve {} or reject with its message.
     */
    private String call(String method, String json) throws Exception {
        return activity.call("FluyeSecurity", method, new JSObject(json)).toString();
    }

    @Test
    public void setSecureTogglesFlagSecure() throws Exception {
        assertEquals("resolve {}", call("setSecure", "{\"on\": true}"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // An empty object turns the flag off.
        call("setSecure", "{}");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void secureValuesRoundTripAndBadOnesGo() throws Exception {
        assertEquals("resolve {}", call("secureSet", "{\"key\": \"a\", \"value\": \"uno\"}"));
        call("secureSet", "{\"key\": \"b\", \"value\": \"dos\"}");
        String stored = activity.getSharedPreferences("fluye_secure", Context.MODE_PRIVATE).getString("a", null);
        // The preference holds a 44-character value, not the plaintext uno.
        assertEquals(44, stored.length());
        assertEquals("resolve {\"value\":\"uno\"}", call("secureGet", "{\"key\": \"a\"}"));
        assertEquals("resolve {\"value\":\"dos\"}", call("secureGet", "{\"key\": \"b\"}"));
        // A missing key resolves with no value field rather than rejecting.
        assertEquals("resolve {}", call("secureGet", "{\"key\": \"c\"}"));
        call("secureRemove", "{\"key\": \"a\"}");
        assertEquals("resolve {}", call("secureGet", "{\"key\": \"a\"}"));
        // A missing value or a missing key each rejects with faltan datos.
        assertEquals("reject faltan datos", call("secureSet", "{\"key\": \"a\"}"));
        assertEquals("reject faltan datos", call("secureSet", "{\"value\": \"x\"}"));
        // Overwrites b with a value the plugin cannot read back. Reading it then resolves empty
        // and removes the entry from storage.
        activity.getSharedPreferences("fluye_secure", Context.MODE_PRIVATE).edit().putString("b", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA").commit();
        assertEquals("resolve {}", call("secureGet", "{\"key\": \"b\"}"));
        assertFalse(activity.getSharedPreferences("fluye_secure", Context.MODE_PRIVATE).contains("b"));
    }

    @Test
    public void permsReportCameraAndNotifications() throws Exception {
        // Camera reports false until granted, while notifications already report true.
        assertEquals("resolve {\"camera\":false,\"notifications\":true}", call("perms", "{}"));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("resolve {\"camera\":true,\"notifications\":true}", call("perms", "{}"));
    }

    @Test
    public void openSettingsPicksTheScreen() throws Exception {
        // The notifications kind opens this package's notification settings in a new task. No kind
        // opens the app details screen through a package: URI.
        assertEquals("resolve {}", call("openSettings", "{\"kind\": \"notifications\"}"));
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals("com.drasarel.fluye", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        call("openSettings", "{}");
        intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.drasarel.fluye", intent.getDataString());
    }

    @Test
    public void riskReadsBuildAndDebugFlag() throws Exception {
        assertEquals("resolve {\"rooted\":false,\"emulator\":false,\"debug\":false}", call("risk", "{}"));
        // test-keys among the tags makes rooted true, the generic fingerprint makes emulator true,
        // and FLAG_DEBUGGABLE makes debug true.
        ShadowBuild.setTags("release-keys,test-keys");
        ShadowBuild.setFingerprint("generic/sdk/x86");
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("resolve {\"rooted\":true,\"emulator\":true,\"debug\":true}", call("risk", "{}"));
    }
}
