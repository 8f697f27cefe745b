/*
 * A notification to post through the side channel.
 */
package unnamed;

import android.app.Notification;

public final class NotifyRequest {
    public final String packageName;
    public final int id;
    public final Notification notification;

    /**
     * SideChannel posts the notification under id, so a later request with the same id replaces
     * the earlier notification instead of adding one.
     */
    public NotifyRequest(final String packageName, final int id, final Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.notification = notification;
    }
}
