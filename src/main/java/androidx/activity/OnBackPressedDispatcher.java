/*
 * Routes back gestures to a stack of registered callbacks and, on API 33 and later, keeps one
 * platform OnBackInvokedCallback registered exactly while at least one callback is enabled.
 * Callbacks are attached by addCallback(), which ties each to an activity lifecycle and makes its
 * enabled changes call updateEnabledCallbacks(). That method recomputes whether any callback is
 * enabled and passes each change to updateBackInvokedCallbackState(), which registers or
 * unregisters the platform callback. onBackPressed() handles a completed back press and
 * onBackCancelled() a cancelled one. Both use inProgressCallback, or else the newest enabled
 * callback, and onBackPressed() runs the fallback Runnable when there is none.
 */
package androidx.activity;

import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import io.torralor.app.Principal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import unnamed.BackCallback;
import unnamed.BackEventListener;
import unnamed.BackInvokedApi33;
import unnamed.BackListener;
import unnamed.BackStackEntry;
import unnamed.CallbackDeque;
import unnamed.CommonHelpers;
import unnamed.DispatchRunnable;
import unnamed.FragmentBackStack;
import unnamed.LifecycleState;
import unnamed.LifecycleTracker;
import unnamed.MethodReference;
import unnamed.TransactionOp;

public final class OnBackPressedDispatcher {

    /**
     * Fallback that onBackPressed() runs when no callback is in progress and none in the deque is
     * enabled.
     */
    public final Runnable fallbackOnBackPressed;

    /**
     * Registered callbacks in insertion order; the back handlers search it from the end, so a later
     * addition takes priority over an earlier one.
     */
    public final CallbackDeque onBackPressedCallbacks;

    /**
     * Callback whose gesture is in progress; both handlers read it, then reset it to null, so the
     * next gesture starts without it.
     */
    public BackCallback inProgressCallback;
    /**
     * Platform dispatcher that updateBackInvokedCallbackState() registers with; while it is null,
     * that method does nothing.
     */
    public OnBackInvokedDispatcher invokedDispatcher;

    /**
     * Built only on API 33 and later, so below that it stays null and
     * updateBackInvokedCallbackState() returns early.
     */
    public OnBackInvokedCallback onBackInvokedCallback;

    /**
     * Whether onBackInvokedCallback is currently registered with invokedDispatcher; it keeps
     * updateBackInvokedCallbackState() from registering twice or
     * unregistering a callback that was never registered.
     */
    public boolean backInvokedCallbackRegistered;

    /**
     * Last result of updateEnabledCallbacks(), compared with the new one so that
     * updateBackInvokedCallbackState() runs only
     * when the result changes.
     */
    public boolean hasEnabledCallbacks;

    public OnBackPressedDispatcher(Runnable runnable) {
        this.fallbackOnBackPressed = runnable;
        this.onBackPressedCallbacks = new CallbackDeque();
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 34 and later the platform callback is built from four listener objects; on
            // API 33 alone it is a method reference to one listener's handle.
            if (Build.VERSION.SDK_INT >= 34) {
                this.onBackInvokedCallback = CommonHelpers.createBackCallback(new BackEventListener(this, (byte) 0), new BackEventListener(this, (byte) 1), new BackListener(this, (byte) 0), new BackListener(this, (byte) 1));
            } else {
                this.onBackInvokedCallback = (new BackListener(this, (byte) 2))::handle;
            }
        }
    }

    /**
     * Does nothing if the lifecycle is already DESTROYED. Otherwise it adds a cancellable bound to
     * this dispatcher, the lifecycle and the callback, recomputes the enabled state, and only then
     * installs updateEnabledCallbacks() as the callback's enabled-change hook, so that any later
     * toggle re-runs the same check.
     */
    public final void addCallback(Principal principal, BackCallback callback) {
        LifecycleTracker lifecycle = principal.lifecycleTracker;
        if (lifecycle.state == LifecycleState.DESTROYED) {
            return;
        }
        callback.cancellables.add(new LifecycleOnBackPressedCancellable(this, lifecycle, callback));
        updateEnabledCallbacks();
        callback.enabledChangedCallback = new MethodReference(0, this, OnBackPressedDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, (byte) 0);
    }

    /**
     * Handles a cancelled back gesture. For a callback of kind 0 the owner is a FragmentBackStack,
     * whose pending transition has its expanded ops undone before it is committed; callbacks of
     * any other kind return without action.
     */
    public final void onBackCancelled() {
        BackCallback callback;
        BackCallback current = this.inProgressCallback;
        if (current == null) {
            // Fall back to the most recently added enabled callback.
            CallbackDeque callbacks = this.onBackPressedCallbacks;
            ListIterator listIterator = callbacks.listIterator(callbacks.count);
            while (true) {
                if (listIterator.hasPrevious()) {
                    callback = (BackCallback) listIterator.previous();
                    if (callback.enabled) {
                        break;
                    }
                } else {
                    callback = null;
                    break;
                }
            }
            current = callback;
        }
        this.inProgressCallback = null;
        if (current != null) {
            switch (current.kind) {
                case 0:
                    FragmentBackStack manager = (FragmentBackStack) current.owner;
                    if (FragmentBackStack.isLoggable(3)) {
                        Log.d("FragmentManager", "handleOnBackCancelled. PREDICTIVE_BACK = true fragment manager " + manager);
                    }
                    if (FragmentBackStack.isLoggable(3)) {
                        Log.d("FragmentManager", "cancelBackStackTransition for transition " + manager.transition);
                    }
                    BackStackEntry transition = manager.transition;
                    if (transition != null) {
                        transition.committed = false;
                        ArrayList ops = transition.ops;
                        int size = ops.size() - 1;
                        // Walks the ops from last to first and lowers size once per removal, so it
                        // keeps pointing at the op being handled. Example: for [A expanded, B cmd
                        // 8 expanded], size starts at 1, B's flag is cleared and A at index 0 is
                        // removed, leaving [B] and ending the loop at size -1. An expanded op with
                        // any other cmd is set to cmd 2, and every earlier expanded op is removed.
                        while (size >= 0) {
                            TransactionOp op = (TransactionOp) ops.get(size);
                            if (op.fromExpanded) {
                                if (op.cmd == 8) {
                                    op.fromExpanded = false;
                                    ops.remove(size - 1);
                                    size--;
                                } else {
                                    op.cmd = 2;
                                    op.fromExpanded = false;
                                    for (int index = size - 1; index >= 0; index--) {
                                        TransactionOp earlierOp = (TransactionOp) ops.get(index);
                                        if (earlierOp.fromExpanded) {
                                            ops.remove(index);
                                            size--;
                                        }
                                    }
                                }
                            }
                            size--;
                        }
                        BackStackEntry transition2 = manager.transition;
                        // The runnable is queued among the transition's commit runnables, whose
                        // list is created on first use; the transition is then committed with
                        // false and pending operations are run.
                        DispatchRunnable runnable = new DispatchRunnable(manager, (byte) 1);
                        ArrayList commitRunnables = transition2.commitRunnables;
                        if (commitRunnables == null) {
                            commitRunnables = new ArrayList();
                            transition2.commitRunnables = commitRunnables;
                        }
                        commitRunnables.add(runnable);
                        manager.transition.commit(false);
                        manager.runPending();
                        throw null;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Handles a completed back press. For kind 0 the FragmentBackStack owner runs its pending
     * operations. For any other kind the owner is a Principal.
     */
    public final void onBackPressed() {
        BackCallback callback;
        BackCallback current = this.inProgressCallback;
        if (current == null) {
            // Fall back to the most recently added enabled callback.
            CallbackDeque callbacks = this.onBackPressedCallbacks;
            ListIterator listIterator = callbacks.listIterator(callbacks.count);
            while (true) {
                if (listIterator.hasPrevious()) {
                    callback = (BackCallback) listIterator.previous();
                    if (callback.enabled) {
                        break;
                    }
                } else {
                    callback = null;
                    break;
                }
            }
            current = callback;
        }
        this.inProgressCallback = null;
        if (current != null) {
            switch (current.kind) {
                case 0:
                    FragmentBackStack manager = (FragmentBackStack) current.owner;
                    if (FragmentBackStack.isLoggable(3)) {
                        Log.d("FragmentManager", "handleOnBackPressed. PREDICTIVE_BACK = true fragment manager " + manager);
                    }
                    manager.runPending();
                    throw null;
                default: {
                    Principal principal = (Principal) current.owner;
                    WebView webView = principal.webView;
                    // Closing a shown custom view comes before web history, and only when neither
                    // applies is the task moved to the back, which keeps the activity rather than
                    // finishing it.
                    if (principal.customView != null) {
                        principal.chromeClient.onHideCustomView();
                    } else if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        principal.moveTaskToBack(true);
                    }
                    return;
                }
            }
        }
        // Reached only when no callback was found, since every branch of the switch leaves the
        // method.
        this.fallbackOnBackPressed.run();
    }

    /**
     * Registers onBackInvokedCallback when enabled becomes true and unregisters it when enabled
     * becomes false, using backInvokedCallbackRegistered to skip repeats; nothing happens while
     * invokedDispatcher or onBackInvokedCallback is null. Example: true passed twice registers
     * once, and a later false unregisters once.
     */
    public final void updateBackInvokedCallbackState(boolean enabled) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = this.invokedDispatcher;
        if (onBackInvokedDispatcher != null) {
            OnBackInvokedCallback onBackInvokedCallback = this.onBackInvokedCallback;
            if (onBackInvokedCallback == null) {
                return;
            }
            if (enabled && !this.backInvokedCallbackRegistered) {
                BackInvokedApi33.register(onBackInvokedDispatcher, onBackInvokedCallback);
                this.backInvokedCallbackRegistered = true;
            } else {
                if (enabled || !this.backInvokedCallbackRegistered) {
                    return;
                }
                BackInvokedApi33.unregister(onBackInvokedDispatcher, onBackInvokedCallback);
                this.backInvokedCallbackRegistered = false;
            }
        }
    }

    /**
     * Sets hasEnabledCallbacks to whether any registered callback is enabled, which is false for an
     * empty deque, and on API 33 and later passes only a change to
     * updateBackInvokedCallbackState(). Example: going from no enabled callbacks to one makes it
     * true and passes true; enabling a second callback leaves it true and calls
     * nothing.
     */
    public final void updateEnabledCallbacks() {
        boolean previous = this.hasEnabledCallbacks;
        CallbackDeque callbacks = this.onBackPressedCallbacks;
        boolean hasEnabled = false;
        if (callbacks == null || !callbacks.isEmpty()) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                if (((BackCallback) it.next()).enabled) {
                    hasEnabled = true;
                    break;
                }
            }
        }
        this.hasEnabledCallbacks = hasEnabled;
        if (hasEnabled != previous && Build.VERSION.SDK_INT >= 33) {
            updateBackInvokedCallbackState(hasEnabled);
        }
    }
}
