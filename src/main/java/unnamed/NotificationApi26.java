/*
 * API 26 calls of the notification manager.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Registers a channel; creating an existing ID again updates its name and description but not its
 * importance.
 */
public final class NotificationApi26 {
    public static void createChannel(final NotificationManager manager, final NotificationChannel channel) {
        manager.createNotificationChannel(channel);
    }
}
