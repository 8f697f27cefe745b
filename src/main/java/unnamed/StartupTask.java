/*
 * Runs on Principal's startupExecutor at start: resolves the start link (null means the start
 * page), then on the UI thread creates the WebView with it and hands a non-empty envio to a
 * DeliveryTask.
 */
package unnamed;

import io.torralor.app.Principal;

public final class StartupTask implements Runnable {
    public final Principal principal;
    public final String envio;
    public final String link;

    public StartupTask(final Principal principal, final String envio, final String link, final byte kind) {
        this.principal = principal;
        this.envio = envio;
        this.link = link;
    }

    @Override
    public void run() {
        final String url = this.link != null ? Principal.resolveLink(this.link) : null;
        this.principal.handler.post(() -> {
            this.principal.loadWebView(url);
            if (this.envio != null && this.envio.length() > 0) {
                PushApi.submit(this.principal, new DeliveryTask(this.envio, (byte) 2));
            }
        });
    }
}
