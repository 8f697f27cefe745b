/*
 * API 26 to 29: the system UI flags, with the window's fullscreen flag kept in step so that the
 * status bar stays away while the navigation bar is swiped in.
 */
package unnamed;

import android.view.Window;
import android.view.WindowManager;

public final class InsetsControllerApi26 extends InsetsControllerBase {
    public InsetsControllerApi26(final Window window, final ValueHolder holder) {
        super(window, holder);
    }

    @Override
    public void showSystemBars() {
        super.showSystemBars();
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void hideSystemBars() {
        super.hideSystemBars();
        this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
