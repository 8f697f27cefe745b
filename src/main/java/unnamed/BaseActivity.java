/*
 * Base of Principal: tracks the lifecycle, owns the back dispatcher (onBackPressed goes to its
 * onBackPressed()), and serves the launchers made by registerForResult from onActivityResult and
 * onRequestPermissionsResult.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.ValueCallback;

import java.util.ArrayList;

/**
 * Maps lifecycle callbacks onto the tracker, whose observers run at each change. Back presses go
 * to the dispatcher, and activity and permission results go to the launchers whose request code
 * matches.
 */
public abstract class BaseActivity extends Activity {
    public final LifecycleTracker lifecycleTracker = new LifecycleTracker();
    /**
     * The lambda calls Activity.onBackPressed directly, past this class's override, so the
     * dispatcher's fallback cannot loop back into the dispatcher.
     */
    public final DispatcherHolder backDispatcher = new DispatcherHolder(this, () -> super.onBackPressed());
    public final ArrayList<ResultLauncher> launchers = new ArrayList<ResultLauncher>();

    /**
     * Request codes start at 1 in registration order.
     */
    public final ResultLauncher registerForResult(final ValueCallback callback, final ResultContract contract) {
        // With two launchers already registered, the next one gets code 3.
        final ResultLauncher launcher = new ResultLauncher(this, this.launchers.size() + 1, callback, contract);
        this.launchers.add(launcher);
        return launcher;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.lifecycleTracker.set(LifecycleState.CREATED);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleTracker.set(LifecycleState.RESUMED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing sets STARTED, as the activity is still visible; this class tracks no onStart or
        // onStop.
        this.lifecycleTracker.set(LifecycleState.STARTED);
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy() so observers, such as back-callback cancellables, detach
        // before the platform teardown.
        this.lifecycleTracker.set(LifecycleState.DESTROYED);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        this.backDispatcher.get().onBackPressed();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every launcher with this code gets the parsed result; an unknown code is ignored.
        for (final ResultLauncher launcher : this.launchers) {
            if (launcher.requestCode == requestCode) {
                launcher.callback.onReceiveValue(launcher.contract.parse(resultCode, data));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        for (final ResultLauncher launcher : this.launchers) {
            if (launcher.requestCode == requestCode) {
                // Only the first permission counts; an empty array, as for an interrupted request,
                // reads as denied.
                launcher.callback.onReceiveValue(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            }
        }
    }
}
