/*
 * Principal's delayed work; kind 1 is ocultar, which hides the system bars again while a custom
 * view is shown full screen.
 */
package unnamed;

import io.torralor.app.Principal;

public final class ActivityRunnable implements Runnable {
    public final Principal principal;
    public final byte kind;

    public ActivityRunnable(final Principal principal, final byte kind) {
        this.principal = principal;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.principal.fullscreen) {
            this.principal.setSystemBarsVisible(false);
        }
    }
}
