/*
 * Chrome client of Principal's WebView: popups get a WebView whose first URL PrincipalWebClient
 * kind 0 handles, file choosers go through fileLauncher, and a custom view (full-screen video) is
 * shown over the content with the system bars hidden until the page or back hides it.
 */
package unnamed;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import io.torralor.app.Principal;

public final class ChromeClient extends WebChromeClient {
    public final Principal principal;

    public ChromeClient(final Principal principal) {
        this.principal = principal;
    }

    @Override
    public boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture, final Message resultMsg) {
        final WebView popup = new WebView(this.principal);
        popup.setWebViewClient(new PrincipalWebClient(this.principal, (byte) 0));
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(popup);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onShowFileChooser(final WebView view, final ValueCallback<android.net.Uri[]> filePathCallback, final FileChooserParams params) {
        // A chooser still open gets cancelled so that its page does not wait for ever.
        if (this.principal.filePathCallback != null) {
            this.principal.filePathCallback.onReceiveValue(null);
        }
        this.principal.filePathCallback = filePathCallback;
        this.principal.fileLauncher.launch(params);
        return true;
    }

    @Override
    public void onShowCustomView(final View view, final CustomViewCallback callback) {
        if (this.principal.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        this.principal.customView = view;
        this.principal.customViewCallback = callback;
        this.principal.fullscreen = true;
        ((ViewGroup) this.principal.findViewById(android.R.id.content)).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.principal.setSystemBarsVisible(false);
    }

    @Override
    public void onHideCustomView() {
        final View view = this.principal.customView;
        if (view == null) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        this.principal.customView = null;
        this.principal.fullscreen = false;
        final CustomViewCallback callback = this.principal.customViewCallback;
        this.principal.customViewCallback = null;
        callback.onCustomViewHidden();
        this.principal.setSystemBarsVisible(true);
    }
}
