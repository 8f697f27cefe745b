/*
 * The offline screen's retry button: recreates the activity.
 */
package unnamed;

import android.view.View;

import io.torralor.app.Principal;

/**
 * recreate destroys and rebuilds the activity, so its whole setup runs again from onCreate; the
 * clicked view is ignored.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Principal principal;

    public ClickHandler(final Principal principal) {
        this.principal = principal;
    }

    @Override
    public void onClick(final View view) {
        this.principal.recreate();
    }
}
