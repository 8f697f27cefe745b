/*
 * API 33 calls of the platform's OnBackInvokedDispatcher.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Wraps the two platform calls that need API 33: registering at default priority, and
 * unregistering, which needs the very callback object that was registered.
 */
public final class BackInvokedApi33 {
    public static void register(final OnBackInvokedDispatcher dispatcher, final OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void unregister(final OnBackInvokedDispatcher dispatcher, final OnBackInvokedCallback callback) {
        dispatcher.unregisterOnBackInvokedCallback(callback);
    }
}
