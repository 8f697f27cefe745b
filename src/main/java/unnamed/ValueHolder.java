/*
 * Holds the view that an insets controller works on, or the bundle of a push message whose
 * notification payload is read by NotificationInfo.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class ValueHolder {
    public final Object value;

    public ValueHolder(final View view) {
        this.value = view;
    }

    public ValueHolder(final Bundle bundle) {
        this.value = bundle;
    }

    /**
     * A bundle carries a notification payload when any key starts with gcm.notification. or
     * gcm.n.
     */
    public static boolean isNotification(final Bundle bundle) {
        for (final String key : bundle.keySet()) {
            if (key.startsWith("gcm.notification.") || key.startsWith("gcm.n.")) {
                return true;
            }
        }
        return false;
    }

    public String getString(final String name) {
        final Bundle bundle = (Bundle) this.value;
        final String value = bundle.getString("gcm.notification." + name);
        return value != null ? value : bundle.getString("gcm.n." + name);
    }
}
