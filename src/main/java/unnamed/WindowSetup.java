/*
 * Lets the content draw behind the system bars (edge to edge); Principal's content root then
 * takes the bottom inset as padding.
 */
package unnamed;

import android.view.Window;

public final class WindowSetup {
    public static void applyApi35(final Window window) {
        applyApi30(window);
        // A transparent navigation bar without the enforced scrim over the content.
        window.setNavigationBarContrastEnforced(false);
    }

    public static void applyApi30(final Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
