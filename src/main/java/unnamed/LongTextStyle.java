/*
 * Big-text style: the whole body when the notification is expanded.
 */
package unnamed;

import android.app.Notification;

public final class LongTextStyle extends NotificationStyle {
    public CharSequence bigText;

    @Override
    public void applyTo(final Notification.Builder builder) {
        builder.setStyle(new Notification.BigTextStyle().bigText(this.bigText));
    }
}
