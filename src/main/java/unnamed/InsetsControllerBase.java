/*
 * Below API 26: the decor view's system UI flags for an immersive, full-screen layout.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/**
 * Hiding ORs the flags into the view's current visibility and showing clears just those, so other
 * flags on the view survive both calls.
 */
public class InsetsControllerBase extends InsetsControllerImpl {
    /**
     * IMMERSIVE_STICKY lets a swipe show the bars briefly while the hide flags stay set.
     */
    public static final int HIDDEN = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public InsetsControllerBase(final Window window, final ValueHolder holder) {
        super(window, holder);
    }

    @Override
    public void showSystemBars() {
        this.view.setSystemUiVisibility(this.view.getSystemUiVisibility() & ~HIDDEN);
    }

    @Override
    public void hideSystemBars() {
        this.view.setSystemUiVisibility(this.view.getSystemUiVisibility() | HIDDEN);
    }
}
