/*
 * Title and body of a push message's notification payload (gcm.notification.* or gcm.n.* keys).
 */
package unnamed;

public final class NotificationInfo {
    public final String title;
    public final String body;

    public NotificationInfo(final ValueHolder holder) {
        this.title = holder.getString("title");
        this.body = holder.getString("body");
    }
}
