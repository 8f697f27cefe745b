/*
 * A style that NotificationBuilder applies to the platform builder.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationStyle {
    public abstract void applyTo(Notification.Builder builder);
}
