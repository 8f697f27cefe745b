/*
 * Installs a window insets listener on a view.
 */
package unnamed;

import android.view.View;

public final class InsetsListeners {
    public static void set(final View view, final View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
