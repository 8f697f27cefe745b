/*
 * Posts NotifyRequests sent to its handler (message 0) on the main thread.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class SideChannel {
    public final Handler handler;

    public SideChannel(final Context context) {
        // The manager is looked up once and reused for every message the handler takes.
        final NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Every message's obj is cast to NotifyRequest whatever its what, and posting runs on the
        // main thread whichever thread sent it.
        this.handler = new Handler(Looper.getMainLooper(), message -> {
            final NotifyRequest request = (NotifyRequest) message.obj;
            manager.notify(request.id, request.notification);
            return true;
        });
    }
}
