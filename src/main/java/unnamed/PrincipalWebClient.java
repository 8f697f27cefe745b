/*
 * Navigation of Principal's WebViews. Kind 1, the main WebView: allowed links stay, any other goes
 * to openExternal, and a finished page hides the opening screen. Kind 0, a popup: its first URL
 * loads in the main WebView when allowed, else goes to openExternal, and the popup is destroyed.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.torralor.app.Principal;

public final class PrincipalWebClient extends WebViewClient {
    public final Principal principal;
    public final byte kind;

    public PrincipalWebClient(final Principal principal, final byte kind) {
        this.principal = principal;
        this.kind = kind;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        final Uri uri = Uri.parse(url);
        final boolean allowed = Principal.isAllowedUrl(uri);
        if (this.kind == 0) {
            if (allowed && this.principal.webView != null) {
                this.principal.webView.loadUrl(url);
            } else {
                this.principal.openExternal(uri);
            }
            view.destroy();
            return true;
        }
        if (!allowed) {
            this.principal.openExternal(uri);
        }
        return !allowed;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        if (this.kind == 1) {
            this.principal.abertura.setVisibility(View.GONE);
        }
    }
}
