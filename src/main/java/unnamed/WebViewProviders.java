/*
 * Access to the installed WebView's support-library glue: the features it reports (read once,
 * then ready is true) and the glue object for each WebView.
 */
package unnamed;

import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

import webviewglue.WebViewGlue;

public final class WebViewProviders {
    public static boolean ready;
    public static List features;

    public static synchronized List features() {
        if (!ready) {
            features = Arrays.asList(WebViewGlue.features());
            ready = true;
        }
        return features;
    }

    public static ProviderWrapper providerFor(final WebView webView) {
        return new ProviderWrapper(WebViewGlue.forWebView(webView));
    }
}
