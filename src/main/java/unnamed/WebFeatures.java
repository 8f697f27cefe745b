/*
 * WebView features the app uses; a feature is supported when the installed WebView reports it.
 */
package unnamed;

public final class WebFeatures {
    public static final WebFeatures messageListener = new WebFeatures("WEB_MESSAGE_LISTENER");
    public final String name;

    public WebFeatures(final String name) {
        this.name = name;
    }

    public static boolean isSupported(final String feature) {
        return messageListener.name.equals(feature) && messageListener.isSupportedByWebView();
    }

    public boolean isSupportedByWebView() {
        return WebViewProviders.features().contains(this.name);
    }
}
