/*
 * API 35 and later: the decor view's own WindowInsetsController, which edge-to-edge windows use.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public final class InsetsControllerApi35 extends InsetsControllerApi30 {
    public InsetsControllerApi35(final Window window, final ValueHolder holder) {
        super(window, holder);
    }

    @Override
    public WindowInsetsController controller() {
        return this.view.getWindowInsetsController();
    }
}
