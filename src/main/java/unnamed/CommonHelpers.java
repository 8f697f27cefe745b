/*
 * Builds the API 34+ platform back callback that forwards the gesture to four listeners.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedCallback;

/**
 * Wraps four listeners in one OnBackAnimationCallback. Start and progress events go to the
 * listeners that pick the dispatcher's callback in progress, and invocation and cancellation go to
 * the ones that complete or cancel it. What each listener does depends on its kind, which this
 * method does not check.
 */
public final class CommonHelpers {
    public static OnBackInvokedCallback createBackCallback(final BackEventListener started, final BackEventListener progressed, final BackListener invoked, final BackListener cancelled) {
        return new OnBackAnimationCallback() {
            @Override
            public void onBackStarted(final BackEvent event) {
                started.handle(event);
            }

            @Override
            public void onBackProgressed(final BackEvent event) {
                progressed.handle(event);
            }

            @Override
            public void onBackInvoked() {
                invoked.handle();
            }

            @Override
            public void onBackCancelled() {
                cancelled.handle();
            }
        };
    }
}
