/*
 * Platform back-gesture events for an OnBackPressedDispatcher: kind 0 for a started gesture, which
 * makes the newest enabled callback the one in progress, kind 1 for its progress, which picks one
 * only when the start was missed.
 */
package unnamed;

import android.window.BackEvent;

import androidx.activity.OnBackPressedDispatcher;

public final class BackEventListener {
    public final OnBackPressedDispatcher dispatcher;
    public final byte kind;

    public BackEventListener(final OnBackPressedDispatcher dispatcher, final byte kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }

    public void handle(final BackEvent event) {
        if (this.kind == 0 || this.dispatcher.inProgressCallback == null) {
            this.dispatcher.inProgressCallback = this.dispatcher.onBackPressedCallbacks.newestEnabled();
        }
    }
}
