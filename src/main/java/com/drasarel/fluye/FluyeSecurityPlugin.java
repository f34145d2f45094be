/*
 * Exposes native helpers to the web layer through Capacitor. secureSet, secureGet and secureRemove
 * keep AES-GCM encrypted strings in a private preferences file, and every encrypt and decrypt
 * shares the one Keystore key that key() creates on first use. setSecure toggles screenshot
 * blocking, perms and openSettings report and open permission state, and risk returns three
 * independent heuristic flags. Each stored value is Base64 of a 12-byte IV followed by the
 * ciphertext and its 16-byte tag.
 */
package com.drasarel.fluye;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.view.WindowManager;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import notifications.NotificationManagerCompat;

import permissions.ContextCompat;

/**
 * Capas de seguridad nativas que la app no tiene en web:
 * - AES-GCM con clave del Android Keystore: guarda valores cifrados
 *   en SharedPreferences.
 * - FLAG_SECURE + risk: bloquea capturas y marca sospecha de
 *   root/emulador/depuración.
 * - perms/openSettings: estado de permisos y acceso a Ajustes.
 */
@CapacitorPlugin(name = "FluyeSecurity")
public class FluyeSecurityPlugin extends Plugin {

    /**
     * Preferences file that holds only the Base64 encrypted blobs written by secureSet.
     */
    private static final String PREFS = "fluye_secure";
    /**
     * Changing this alias makes key() generate a new key, so secureGet fails on older entries and
     * deletes them.
     */
    private static final String ALIAS = "fluye_secure_v1";

    /**
     * Loads the Keystore first, since load(null) is required before lookup. On first use it
     * generates a 256-bit AES key limited to GCM without padding, and afterwards it returns the
     * stored key.
     */
    private SecretKey key() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        ks.load(null);
        if (!ks.containsAlias(ALIAS)) {
            KeyGenerator kg = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            kg.init(new KeyGenParameterSpec.Builder(ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
            return kg.generateKey();
        }
        return (SecretKey) ks.getKey(ALIAS, null);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @PluginMethod
    public void setSecure(final PluginCall call) {
        // Boolean.TRUE.equals treats a missing or null option as false.
        final boolean on = Boolean.TRUE.equals(call.getBoolean("on", false));
        // Window flags must change on the UI thread, and the call resolves right after posting,
        // before the flag is applied.
        getActivity().runOnUiThread(() -> {
            if (on) {
                getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_SECURE);
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void secureSet(PluginCall call) {
        String k = call.getString("key");
        String v = call.getString("value");
        if (k == null || v == null) { call.reject("faltan datos"); return; }
        try {
            // Initialising without parameters lets the Keystore pick a fresh random IV for each
            // value, which getIV then returns.
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key());
            byte[] iv = c.getIV();
            byte[] enc = c.doFinal(v.getBytes("UTF-8"));
            // Worked example: the value "abc" gives 3 cipher bytes plus a 16-byte tag, so out is
            // 12 + 19 = 31 bytes and the stored string is 44 Base64 characters.
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            prefs().edit().putString(k,
                Base64.encodeToString(out, Base64.NO_WRAP)).apply();
            call.resolve();
        } catch (Exception e) { call.reject("no se pudo guardar"); }
    }

    @PluginMethod
    public void secureGet(PluginCall call) {
        String k = call.getString("key", "");
        JSObject res = new JSObject();
        try {
            String s = prefs().getString(k, null);
            // When no entry exists, the call resolves with an object that has no value field
            // rather than failing.
            if (s != null) {
                byte[] raw = Base64.decode(s, Base64.NO_WRAP);
                Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
                // Takes the first 12 bytes as the IV and expects a 128-bit tag, matching the
                // layout secureSet writes; the remaining bytes are ciphertext plus tag.
                c.init(Cipher.DECRYPT_MODE, key(),
                    new GCMParameterSpec(128, raw, 0, 12));
                res.put("value", new String(
                    c.doFinal(raw, 12, raw.length - 12), "UTF-8"));
            }
        } catch (Exception e) {
            // si no se puede descifrar, se borra la entrada
            prefs().edit().remove(k).apply();
        }
        // Decryption failures still resolve normally, so callers see an empty result instead of a
        // rejection.
        call.resolve(res);
    }

    @PluginMethod
    public void secureRemove(PluginCall call) {
        prefs().edit().remove(call.getString("key", "")).apply();
        call.resolve();
    }

    @PluginMethod
    public void perms(PluginCall call) {
        JSObject res = new JSObject();
        // Camera comes from the runtime permission, and notifications from whether the app's
        // notifications are enabled overall.
        boolean cam = ContextCompat.checkSelfPermission(
            getContext(), Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED;
        res.put("camera", cam);
        boolean notif = new NotificationManagerCompat(getContext())
            .notificationManager.areNotificationsEnabled();
        res.put("notifications", notif);
        call.resolve(res);
    }

    @PluginMethod
    public void openSettings(PluginCall call) {
        try {
            Intent i;
            // The app notification settings screen exists only from API 26, so other kinds and
            // older devices open the app details page.
            if ("notifications".equals(call.getString("kind"))
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                i = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE,
                        getContext().getPackageName());
            } else {
                i = new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package",
                        getContext().getPackageName(), null));
            }
            // NEW_TASK lets the start work from a non-activity context. Any exception, such as no
            // screen handling the intent, rejects the call.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(i);
            call.resolve();
        } catch (Exception e) {
            call.reject("no se pudo abrir Ajustes");
        }
    }

    @PluginMethod
    public void risk(PluginCall call) {
        JSObject res = new JSObject();
        boolean rooted = false;
        String tags = Build.TAGS;
        // A build signed with test keys counts as rooted, as does an su binary or a Superuser
        // package at any listed path; the loop stops at the first hit.
        if (tags != null && tags.contains("test-keys")) rooted = true;
        String[] paths = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/app/Superuser.apk", "/data/local/bin/su",
            "/data/local/xbin/su"
        };
        for (String p : paths) {
            if (new File(p).exists()) { rooted = true; break; }
        }

        // String.valueOf turns a null build field into the text "null", so the string checks below
        // never throw.
        String fp = String.valueOf(Build.FINGERPRINT);
        String hw = String.valueOf(Build.HARDWARE);
        String md = String.valueOf(Build.MODEL);
        // Matches generic fingerprints, emulator hardware names and SDK model strings; for
        // example, HARDWARE "ranchu" alone sets emulator to true.
        boolean emu = fp.startsWith("generic")
            || fp.contains("emulator")
            || hw.contains("goldfish")
            || hw.contains("ranchu")
            || md.contains("Emulator")
            || md.contains("Android SDK built for");

        // True while a debugger is attached, and always for a debuggable build.
        boolean debug = Debug.isDebuggerConnected()
            || ((getContext().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        res.put("rooted", rooted);
        res.put("emulator", emu);
        res.put("debug", debug);
        call.resolve(res);
    }
}
