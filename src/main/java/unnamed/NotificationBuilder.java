/*
 * Collects a notification's fields (small icon in notification.icon) and builds the platform
 * Notification on the given channel.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Setters and public fields collect the values, and build copies them onto a platform
 * Notification.Builder in one chain. From API 26 the builder is made with the channel; before that
 * channelId is not used. The large icon and the style are applied only when set.
 */
public final class NotificationBuilder {
    /** Longest text kept in a notification field. */
    public static final int MAX_LENGTH = 5120;
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public int color;
    public CharSequence title;
    public CharSequence text;
    public int priority;
    public PendingIntent contentIntent;
    public boolean autoCancel;
    public NotificationStyle style;
    public Bitmap largeIcon;

    public NotificationBuilder(final Context context, final String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Null passes through; a 6000-character text comes back as its first 5120 characters, and
     * shorter text is unchanged.
     */
    public static CharSequence limit(final CharSequence text) {
        return text != null && text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
    }

    public void setAutoCancel(final boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void setStyle(final NotificationStyle style) {
        this.style = style;
    }

    public void setLargeIcon(final Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }

    public Notification build() {
        // The small icon is read from the embedded Notification's icon field, so a caller must set
        // notification.icon before build.
        final Notification.Builder builder = (Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this.context, this.channelId) : new Notification.Builder(this.context)).setSmallIcon(this.notification.icon).setColor(this.color).setContentTitle(this.title).setContentText(this.text).setPriority(this.priority).setContentIntent(this.contentIntent).setAutoCancel(this.autoCancel);
        // Skipped when null, so the builder then has no large icon.
        if (this.largeIcon != null) {
            builder.setLargeIcon(this.largeIcon);
        }
        if (this.style != null) {
            // The style itself calls setStyle on the builder, as LongTextStyle does with its big
            // text.
            this.style.applyTo(builder);
        }
        return builder.build();
    }
}
