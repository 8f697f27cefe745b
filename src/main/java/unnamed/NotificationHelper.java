/*
 * The notification manager of a context, with the side channel shared by all helpers.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    public static final Object LOCK = new Object();
    public static SideChannel sideChannel;
    public final Context context;
    public final NotificationManager manager;

    public NotificationHelper(final Context context) {
        this.context = context;
        this.manager = context.getSystemService(NotificationManager.class);
    }
}
