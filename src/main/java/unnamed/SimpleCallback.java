/*
 * Result callback that only records the result in the log; kind 23 is the notification permission.
 */
package unnamed;

import android.util.Log;
import android.webkit.ValueCallback;

public final class SimpleCallback implements ValueCallback {
    public final byte kind;

    public SimpleCallback(final byte kind) {
        this.kind = kind;
    }

    @Override
    public void onReceiveValue(final Object value) {
        Log.i("Principal", "result " + this.kind + ": " + value);
    }
}
