/*
 * Routes back gestures to a stack of registered callbacks and, on API 33 and later, keeps one
 * platform OnBackInvokedCallback registered exactly while at least one callback is enabled.
 * Callbacks are attached through a(), which ties each one to an activity lifecycle and makes its
 * enabled changes call updateEnabledCallbacks(). That method recomputes whether any callback is
 * enabled and passes each change to d(), which registers or unregisters the platform callback. c()
 * handles a completed back press and b() a cancelled one. Both use the in-progress callback in c,
 * or else the newest enabled one, and c() runs the fallback Runnable when there is none.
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
     * Fallback that c() runs only when no callback is in progress and none in the deque is
     * enabled.
     */
    public final Runnable a;

    /**
     * Registered callbacks in insertion order; b() and c() search it from the end, so a later
     * addition takes priority over an earlier one.
     */
    public final CallbackDeque b;

    /**
     * Callback whose gesture is in progress; b() and c() read it and then reset it to null, so the
     * next gesture starts without it.
     */
    public BackCallback c;
    /**
     * Platform dispatcher that d() registers with; while it is null, d() does nothing.
     */
    public OnBackInvokedDispatcher e;

    /**
     * Built only on API 33 and later, so below that it stays null and d() returns early.
     */
    public OnBackInvokedCallback d;

    /**
     * Whether d is currently registered with e; it keeps d() from registering twice or
     * unregistering a callback that was never registered.
     */
    public boolean f;

    /**
     * Last result of updateEnabledCallbacks(), compared with the new one so that d() runs only
     * when the result changes.
     */
    public boolean g;

    public OnBackPressedDispatcher(Runnable runnable) {
        this.a = runnable;
        this.b = new CallbackDeque();
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 34 and later the platform callback is built from four listener objects; on
            // API 33 alone it is a method reference to one listener's handle.
            if (Build.VERSION.SDK_INT >= 34) {
                this.d = CommonHelpers.createBackCallback(new BackEventListener(this, (byte) 0), new BackEventListener(this, (byte) 1), new BackListener(this, (byte) 0), new BackListener(this, (byte) 1));
            } else {
                this.d = (new BackListener(this, (byte) 2))::handle;
            }
        }
    }

    /**
     * Does nothing if the lifecycle is already DESTROYED. Otherwise it adds a cancellable bound to
     * this dispatcher, the lifecycle and the callback, recomputes the enabled state, and only then
     * installs updateEnabledCallbacks() as the callback's enabled-change hook, so that any later
     * toggle re-runs the same check.
     */
    public final void a(Principal principal, BackCallback callback) {
        LifecycleTracker lifecycle = principal.lifecycleTracker;
        if (lifecycle.state == LifecycleState.DESTROYED) {
            return;
        }
        callback.cancellables.add(new OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(this, lifecycle, callback));
        updateEnabledCallbacks();
        callback.enabledChangedCallback = new MethodReference(0, this, OnBackPressedDispatcher.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, (byte) 0);
    }

    /**
     * Handles a cancelled back gesture. For a callback of kind 0 the owner is a FragmentBackStack,
     * whose pending transition has its expanded ops undone before it is committed; callbacks of
     * any other kind return without action.
     */
    public final void b() {
        BackCallback callback;
        BackCallback current = this.c;
        if (current == null) {
            // Fall back to the most recently added enabled callback.
            CallbackDeque callbacks = this.b;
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
        this.c = null;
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
    public final void c() {
        BackCallback callback;
        BackCallback current = this.c;
        if (current == null) {
            // Fall back to the most recently added enabled callback.
            CallbackDeque callbacks = this.b;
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
        this.c = null;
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
        this.a.run();
    }

    /**
     * Registers d when enabled becomes true and unregisters it when enabled becomes false, using f
     * to skip repeats; nothing happens while e or d is null. Example: d(true) called twice
     * registers once, and a later d(false) unregisters once.
     */
    public final void d(boolean enabled) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = this.e;
        if (onBackInvokedDispatcher != null) {
            OnBackInvokedCallback onBackInvokedCallback = this.d;
            if (onBackInvokedCallback == null) {
                return;
            }
            if (enabled && !this.f) {
                BackInvokedApi33.register(onBackInvokedDispatcher, onBackInvokedCallback);
                this.f = true;
            } else {
                if (enabled || !this.f) {
                    return;
                }
                BackInvokedApi33.unregister(onBackInvokedDispatcher, onBackInvokedCallback);
                this.f = false;
            }
        }
    }

    /**
     * Sets g to whether any callback in b is enabled, which is false for an empty deque, and on
     * API 33 and later passes only a change to d(). Example: going from no enabled callbacks to
     * one makes g true and calls d(true); enabling a second callback leaves g true and calls
     * nothing.
     */
    public final void updateEnabledCallbacks() {
        boolean previous = this.g;
        CallbackDeque callbacks = this.b;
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
        this.g = hasEnabled;
        if (hasEnabled != previous && Build.VERSION.SDK_INT >= 33) {
            d(hasEnabled);
        }
    }
}
