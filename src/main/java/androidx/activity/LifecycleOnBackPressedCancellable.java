/*
 * Ties a back callback to a dispatcher for as long as an activity lives: it adds the callback at
 * once and removes it when the lifecycle reaches DESTROYED.
 */
package androidx.activity;

import unnamed.BackCallback;
import unnamed.LifecycleState;
import unnamed.LifecycleTracker;

public final class LifecycleOnBackPressedCancellable implements Runnable {
    public final OnBackPressedDispatcher dispatcher;
    public final LifecycleTracker lifecycle;
    public final BackCallback callback;

    public LifecycleOnBackPressedCancellable(final OnBackPressedDispatcher dispatcher, final LifecycleTracker lifecycle, final BackCallback callback) {
        this.dispatcher = dispatcher;
        this.lifecycle = lifecycle;
        this.callback = callback;
        dispatcher.onBackPressedCallbacks.add(callback);
        lifecycle.observers.add(this);
    }

    /**
     * Lifecycle observer: cancels on DESTROYED.
     */
    @Override
    public void run() {
        if (this.lifecycle.state == LifecycleState.DESTROYED) {
            this.cancel();
        }
    }

    public void cancel() {
        this.lifecycle.observers.remove(this);
        this.dispatcher.onBackPressedCallbacks.remove(this.callback);
        this.callback.cancellables.remove(this);
        this.callback.enabledChangedCallback = null;
        this.dispatcher.updateEnabledCallbacks();
    }
}
