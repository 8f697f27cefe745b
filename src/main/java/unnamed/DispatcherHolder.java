/*
 * Creates an activity's OnBackPressedDispatcher on first use. Its fallback is the platform's own
 * back; on API 33 and later it registers with the window's OnBackInvokedDispatcher.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import androidx.activity.OnBackPressedDispatcher;

public final class DispatcherHolder {
    public final Activity activity;
    public final Runnable fallback;
    public OnBackPressedDispatcher dispatcher;

    public DispatcherHolder(final Activity activity, final Runnable fallback) {
        this.activity = activity;
        this.fallback = fallback;
    }

    public OnBackPressedDispatcher get() {
        if (this.dispatcher == null) {
            this.dispatcher = new OnBackPressedDispatcher(this.fallback);
            if (Build.VERSION.SDK_INT >= 33) {
                this.dispatcher.invokedDispatcher = this.activity.getWindow().getOnBackInvokedDispatcher();
            }
        }
        return this.dispatcher;
    }
}
