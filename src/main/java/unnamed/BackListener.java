/*
 * Platform back callbacks for an OnBackPressedDispatcher: kind 1 cancels the gesture
 * (onBackCancelled()), kinds 0 and 2 complete it (onBackPressed()).
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public final class BackListener {
    public final OnBackPressedDispatcher dispatcher;
    public final byte kind;

    public BackListener(final OnBackPressedDispatcher dispatcher, final byte kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    public void handle() {
        if (this.kind == 1) {
            this.dispatcher.onBackCancelled();
        } else {
            this.dispatcher.onBackPressed();
        }
    }
}
