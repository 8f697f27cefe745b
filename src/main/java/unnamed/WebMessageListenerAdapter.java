/*
 * The page-message listener as the glue calls it; the message's text goes to ActivityListener.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

public final class WebMessageListenerAdapter {
    public final ActivityListener listener;

    public WebMessageListenerAdapter(final ActivityListener listener) {
        this.listener = listener;
    }

    public void onPostMessage(final WebView view, final String message, final Uri sourceOrigin, final boolean isMainFrame) {
        this.listener.onMessage(message);
    }
}
