/*
 * One back callback in an OnBackPressedDispatcher. kind 0 belongs to a FragmentBackStack owner,
 * any other kind to a Principal, whose callback is always enabled.
 */
package unnamed;

import io.torralor.app.Principal;

import java.util.ArrayList;

public final class BackCallback {
    public final int kind;
    public boolean enabled = true;
    public final Object owner;
    /**
     * Cancellables that tie this callback to a dispatcher; each removes it when cancelled.
     */
    public final ArrayList cancellables = new ArrayList();
    /**
     * Set by the dispatcher; run after every change of enabled.
     */
    public Runnable enabledChangedCallback;

    public BackCallback(final Principal principal) {
        this.kind = 1;
        this.owner = principal;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
        if (this.enabledChangedCallback != null) {
            this.enabledChangedCallback.run();
        }
    }
}
