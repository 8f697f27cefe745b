/*
 * Runs work for another object: kind 1 ends a FragmentBackStack's transition, kind 4 runs a
 * BackgroundCheck.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final byte kind;

    public DispatchRunnable(final Object target, final byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind == 1) {
            ((FragmentBackStack) this.target).transition = null;
        } else {
            ((BackgroundCheck) this.target).run();
        }
    }
}
