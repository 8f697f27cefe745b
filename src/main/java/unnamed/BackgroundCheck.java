/*
 * Run off the UI thread at start: on API 33 and later, when notifications are not yet allowed,
 * asks for POST_NOTIFICATIONS through Principal's permissionLauncher on the UI thread.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;

import io.torralor.app.Principal;

public final class BackgroundCheck implements Runnable {
    public static final String PERMISSION = "android.permission.POST_NOTIFICATIONS";
    public final Principal principal;

    public BackgroundCheck(final Principal principal) {
        this.principal = principal;
    }

    @Override
    public void run() {
        if (Build.VERSION.SDK_INT >= 33 && this.principal.checkSelfPermission(PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            this.principal.runOnUiThread(() -> this.principal.permissionLauncher.launch(PERMISSION));
        }
    }
}
