/*
 * Principal's listener for three things: the file picker's result (handed to the page's file
 * callback, which is then cleared), window insets (the bottom system-bar inset becomes the view's
 * bottom padding) and page messages (a message naming a configured site switches to it).
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.ValueCallback;

import io.torralor.app.Principal;

public final class ActivityListener implements ValueCallback, View.OnApplyWindowInsetsListener {
    public final Principal principal;

    public ActivityListener(final Principal principal) {
        this.principal = principal;
    }

    @Override
    public void onReceiveValue(final Object uris) {
        final ValueCallback callback = this.principal.filePathCallback;
        this.principal.filePathCallback = null;
        if (callback != null) {
            callback.onReceiveValue(uris);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(final View view, final WindowInsets insets) {
        final int bottom = Build.VERSION.SDK_INT >= 30 ? insets.getInsets(WindowInsets.Type.systemBars()).bottom : insets.getSystemWindowInsetBottom();
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        return insets;
    }

    /**
     * A message equal to one of Sites.entries makes it current, saves it under "atual" in the
     * "sites" preferences and loads its start page; any other message is ignored.
     */
    public void onMessage(final String message) {
        if (!Sites.entries.contains(message)) {
            return;
        }
        Sites.current = message;
        this.principal.getSharedPreferences("sites", 0).edit().putString("atual", message).apply();
        if (this.principal.webView != null) {
            this.principal.webView.loadUrl(Sites.url("/"));
        }
    }
}
