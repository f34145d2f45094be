/*
 * Wraps a platform Notification.Builder bound to one channel. Each setter forwards to it and
 * returns this so that calls chain, and build makes the Notification. The static safe helper
 * prepares text before it is set.
 */
package notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/** Chained builder over the platform's Notification.Builder. */
public final class NotificationBuilder {
    /**
     * Platform values repeated here so callers can pass them to setPriority and setCategory.
     */
    public static final int PRIORITY_HIGH = Notification.PRIORITY_HIGH;
    public static final String CATEGORY_REMINDER = Notification.CATEGORY_REMINDER;
    public static final String CATEGORY_MESSAGE = Notification.CATEGORY_MESSAGE;
    /**
     * 5120 characters.
     */
    private static final int MAX_TEXT_LENGTH = 5 * 1024;

    private final Notification.Builder builder;

    public NotificationBuilder(Context context, String channelId) {
        builder = new Notification.Builder(context, channelId);
    }

    /** Null becomes empty text, and text past MAX_TEXT_LENGTH is cut. */
    public static CharSequence safe(CharSequence text) {
        if (text == null) return "";
        // A 6000-character text comes back as its first 5120 characters; text at or under the
        // limit is returned as it is.
        return text.length() > MAX_TEXT_LENGTH ? text.subSequence(0, MAX_TEXT_LENGTH) : text;
    }

    public NotificationBuilder setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public NotificationBuilder setColor(int color) {
        builder.setColor(color);
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public NotificationBuilder setStyle(BigTextStyle style) {
        builder.setStyle(style.style);
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public NotificationBuilder setPriority(int priority) {
        builder.setPriority(priority);
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    public NotificationBuilder setCategory(String category) {
        builder.setCategory(category);
        return this;
    }

    public Notification build() {
        return builder.build();
    }
}
