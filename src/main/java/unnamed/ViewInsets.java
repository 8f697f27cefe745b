/*
 * Asks a view to have the window insets dispatched to it again.
 */
package unnamed;

import android.view.View;

public final class ViewInsets {
    public static void requestApply(final View view) {
        view.requestApplyInsets();
    }
}
