/*
 * Shows or hides the status and navigation bars of a window; Principal picks the subclass for the
 * running API level.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public abstract class InsetsControllerImpl {
    public final Window window;
    public final View view;

    public InsetsControllerImpl(final Window window, final ValueHolder holder) {
        this.window = window;
        this.view = (View) holder.value;
    }

    public abstract void showSystemBars();

    public abstract void hideSystemBars();
}
