/*
 * The app's notification channel "avisos", at high importance so that notices pop up.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class ChannelFactory {
    public static final String ID = "avisos";

    /**
     * Nothing needs setting up before create on the API levels this app runs on.
     */
    public static void prepare() {
    }

    public static NotificationChannel create(final String name) {
        return new NotificationChannel(ID, name, NotificationManager.IMPORTANCE_HIGH);
    }
}
