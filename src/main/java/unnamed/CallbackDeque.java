/*
 * The dispatcher's callbacks in the order they were added; count follows the size.
 */
package unnamed;

import java.util.ArrayList;

public final class CallbackDeque extends ArrayList<BackCallback> {
    public int count;

    @Override
    public boolean add(final BackCallback callback) {
        super.add(callback);
        this.count = this.size();
        return true;
    }

    @Override
    public boolean remove(final Object callback) {
        final boolean removed = super.remove(callback);
        this.count = this.size();
        return removed;
    }

    /**
     * The most recently added enabled callback, or null.
     */
    public BackCallback newestEnabled() {
        for (int index = this.count - 1; index >= 0; index--) {
            final BackCallback callback = this.get(index);
            if (callback.enabled) {
                return callback;
            }
        }
        return null;
    }
}
