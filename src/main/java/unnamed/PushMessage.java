/*
 * A delivered push message: its extras bundle, and the data map and notification payload that
 * Push builds from it on first use.
 */
package unnamed;

import android.os.Bundle;

public final class PushMessage {
    public final Bundle bundle;
    public SimpleMap data;
    public NotificationInfo notification;

    public PushMessage(final Bundle bundle) {
        this.bundle = bundle;
    }
}
