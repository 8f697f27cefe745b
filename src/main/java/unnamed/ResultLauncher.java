/*
 * Starts its contract for an activity under a fixed request code; BaseActivity hands the result to
 * callback.
 */
package unnamed;

import android.app.Activity;
import android.webkit.ValueCallback;

public final class ResultLauncher {
    public final Activity activity;
    public final int requestCode;
    public final ValueCallback callback;
    public final ResultContract contract;

    public ResultLauncher(final Activity activity, final int requestCode, final ValueCallback callback, final ResultContract contract) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.callback = callback;
        this.contract = contract;
    }

    public void launch(final Object input) {
        this.contract.launch(this.activity, input, this.requestCode);
    }
}
