/*
 * Wraps the platform big-text style so that it can be passed to NotificationBuilder.
 */
package notifications;

import android.app.Notification;

public final class BigTextStyle {
    final Notification.BigTextStyle style = new Notification.BigTextStyle();

    public BigTextStyle bigText(CharSequence text) {
        style.bigText(text);
        return this;
    }
}
