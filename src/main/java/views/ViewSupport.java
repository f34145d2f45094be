/*
 * Hands content to a view whether or not the platform supports receiving it.
 */
package views;

import android.os.Build;
import android.view.ContentInfo;
import android.view.View;

public final class ViewSupport {
    /**
     * Hands the content to the view and returns what it did not consume, null when it took all.
     * Views receive content from API 31; before that nothing is consumed.
     */
    public static Object performReceiveContent(View view, Object payload) {
        // Below API 31 the whole payload is returned, so the caller treats it as not consumed.
        if (Build.VERSION.SDK_INT < 31) return payload;
        // From API 31 the payload must be a ContentInfo, or the cast throws.
        return view.performReceiveContent((ContentInfo) payload);
    }
}
