/*
 * Downloads leave the WebView: their URL goes to Principal.openExternal.
 */
package unnamed;

import android.net.Uri;
import android.webkit.DownloadListener;

import io.torralor.app.Principal;

/**
 * Only the URL is passed on; the user agent, content disposition, MIME type and length are
 * dropped, and this class saves nothing itself.
 */
public final class DownloadHandler implements DownloadListener {
    public final Principal principal;

    public DownloadHandler(final Principal principal) {
        this.principal = principal;
    }

    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
        this.principal.openExternal(Uri.parse(url));
    }
}
