/*
 * Wraps the glue object of one WebView; boundary takes the listener calls.
 */
package unnamed;

import webviewglue.WebViewGlue;

public final class ProviderWrapper {
    public final WebViewGlue boundary;

    public ProviderWrapper(final WebViewGlue boundary) {
        this.boundary = boundary;
    }
}
