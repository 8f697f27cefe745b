/*
 * API 30 to 34: the window's WindowInsetsController; hidden bars come back for a while on a swipe.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * Both methods reach the controller only through controller(), the hook a subclass replaces; they
 * are final, so every hide sets the swipe behavior before hiding.
 */
public class InsetsControllerApi30 extends InsetsControllerImpl {
    public InsetsControllerApi30(final Window window, final ValueHolder holder) {
        super(window, holder);
    }

    public WindowInsetsController controller() {
        return this.window.getInsetsController();
    }

    @Override
    public final void showSystemBars() {
        this.controller().show(WindowInsets.Type.systemBars());
    }

    @Override
    public final void hideSystemBars() {
        final WindowInsetsController controller = this.controller();
        // Set before hide, so the bars hidden now already follow the swipe rule.
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsets.Type.systemBars());
    }
}
