/*
 * Owner of a kind 0 back callback: a back stack whose pending transition is committed by
 * runPending(). This app registers no such callback.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;

public final class FragmentBackStack {
    public BackStackEntry transition;

    public static boolean isLoggable(final int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    /**
     * Runs and clears the commit runnables of the pending transition.
     */
    public void runPending() {
        final BackStackEntry entry = this.transition;
        if (entry != null && entry.commitRunnables != null) {
            final ArrayList runnables = entry.commitRunnables;
            entry.commitRunnables = null;
            for (final Object runnable : runnables) {
                ((Runnable) runnable).run();
            }
        }
    }
}
