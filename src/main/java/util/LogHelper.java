/*
 * Prefixes every tag with "Transport.", so tag("Uploader") gives "Transport.Uploader".
 */
package util;

import android.util.Log;

/** Logging under tags that share one prefix. */
public final class LogHelper {

    public static String tag(String name) {
        return "Transport." + name;
    }

    public static void error(String name, String message, Throwable t) {
        Log.e(tag(name), message, t);
    }

    public static void debug(String name, String format, Object arg) {
        String tag = tag(name);
        // The message is formatted only when debug logging is on for the tag, so no work is wasted
        // otherwise.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, arg));
        }
    }
}
