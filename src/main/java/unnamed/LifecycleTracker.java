/*
 * The current lifecycle state of a BaseActivity; observers run after every change.
 */
package unnamed;

import java.util.ArrayList;

public final class LifecycleTracker {
    public LifecycleState state = LifecycleState.INITIALIZED;
    public final ArrayList<Runnable> observers = new ArrayList<Runnable>();

    public void set(final LifecycleState state) {
        this.state = state;
        for (final Runnable observer : new ArrayList<Runnable>(this.observers)) {
            observer.run();
        }
    }
}
