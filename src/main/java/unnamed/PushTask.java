/*
 * Push setup at start; kind 1 creates the "avisos" notification channel, named by canal_avisos.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import io.torralor.app.R;

public final class PushTask implements ContextTask {
    public final byte kind;

    public PushTask(final byte kind) {
        this.kind = kind;
    }

    @Override
    public void run(final Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationApi26.createChannel(context.getSystemService(NotificationManager.class), ChannelFactory.create(context.getString(R.string.canal_avisos)));
        }
    }
}
