/*
 * Stand-in for the installed WebView's support-library glue, which only a device's WebView APK
 * holds. It reports WEB_MESSAGE_LISTENER, keeps each WebView's named message listeners with their
 * origin rules, and postMessage delivers a page's message to the listeners whose rules allow the
 * page's origin, as the WebView would.
 */
package webviewglue;

import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class WebViewGlue {
    /**
     * What the glue calls on a listener; the app's InvocationHandler answers it.
     */
    public interface WebMessageCallback {
        void onPostMessage(WebView view, String message, Uri sourceOrigin, boolean isMainFrame);
    }

    private static final Map<WebView, WebViewGlue> GLUES = new WeakHashMap<WebView, WebViewGlue>();
    /** Listener name to its origin rules and proxy, in the order added. */
    public final LinkedHashMap<String, Object[]> listeners = new LinkedHashMap<String, Object[]>();

    public static String[] features() {
        return new String[] { "WEB_MESSAGE_LISTENER" };
    }

    public static synchronized WebViewGlue forWebView(final WebView webView) {
        return GLUES.computeIfAbsent(webView, view -> new WebViewGlue());
    }

    public void addWebMessageListener(final String name, final String[] rules, final InvocationHandler handler) {
        if (this.listeners.containsKey(name)) {
            throw new IllegalArgumentException("listener exists: " + name);
        }
        final Object callback = Proxy.newProxyInstance(WebMessageCallback.class.getClassLoader(), new Class[] { WebMessageCallback.class }, handler);
        this.listeners.put(name, new Object[] { rules, callback });
    }

    public void removeWebMessageListener(final String name) {
        this.listeners.remove(name);
    }

    /**
     * Delivers a message from a main-frame page of the given origin; returns how many listeners
     * got it.
     */
    public int postMessage(final WebView view, final String origin, final String message) {
        int delivered = 0;
        final Uri source = Uri.parse(origin);
        for (final Object[] listener : new ArrayList<Object[]>(this.listeners.values())) {
            if (allows((String[]) listener[0], source)) {
                ((WebMessageCallback) listener[1]).onPostMessage(view, message, source, true);
                delivered++;
            }
        }
        return delivered;
    }

    private static boolean allows(final String[] rules, final Uri source) {
        final String host = source.getHost();
        for (final String rule : rules) {
            final Uri allowed = Uri.parse(rule);
            final String ruleHost = allowed.getHost();
            if (host == null || ruleHost == null || !allowed.getScheme().equals(source.getScheme())) {
                continue;
            }
            if (ruleHost.startsWith("*.") ? host.endsWith(ruleHost.substring(1)) : host.equals(ruleHost)) {
                return true;
            }
        }
        return false;
    }
}
