/*
 * Robolectric tests of Principal: the URL its WebView loads on first, later and recreated launches
 * and from a start link, how resolveLink filters links, the envio post, the channel and permission
 * set up at start, the lifecycle handling of ocultar and the WebView, a missing WebView and the
 * bottom inset. settle, which the other tests also use, waits for background work.
 */
package io.torralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import site.SiteServer;

import unnamed.PushApi;
import unnamed.Sites;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {
    /** Lets the startup task, the main looper and the push executor finish. */
    static void settle(final Principal principal) throws Exception {
        // A shut-down executor would reject the task, so it is skipped after destroy; otherwise
        // waiting on an empty task lets the work queued before it be taken up.
        if (!principal.startupExecutor.isShutdown()) {
            principal.startupExecutor.submit(() -> { }).get();
        }
        // Idling runs what the startup task posted, such as loadWebView and the submit of a
        // DeliveryTask to the push executor.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The push executor has a single thread, so every earlier task has finished once the empty
        // one completes; the last idle runs whatever they left on the main looper.
        PushApi.executor.submit(() -> { }).get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void reset() {
        // Sites.current and the push token are static, so each test resets them to the first site
        // and no token.
        Sites.current = (String) Sites.entries.get(0);
        PushApi.token = null;
    }

    @Test
    public void launchLoadsStartPage() throws Exception {
        Principal p = Robolectric.buildActivity(Principal.class).setup().get();
        settle(p);
        assertEquals("https://example.com/?utm_source=app&utm_medium=android", Shadows.shadowOf(p.webView).getLastLoadedUrl());
    }

    @Test
    public void secondLaunchLoadsRoot() throws Exception {
        // An earlier launch in the same test makes the next one load the bare root, without the
        // utm parameters.
        settle(Robolectric.buildActivity(Principal.class).setup().get());
        Principal p = Robolectric.buildActivity(Principal.class).setup().get();
        settle(p);
        assertEquals("https://example.com/", Shadows.shadowOf(p.webView).getLastLoadedUrl());
    }

    @Test
    public void resolveLinkRules() {
        // A relative path is joined to the current site, and an https URL on a subdomain of a site
        // is kept as it is.
        assertEquals("https://example.com/promo", Principal.resolveLink("/promo"));
        assertEquals("https://app.example.org/x", Principal.resolveLink("https://app.example.org/x"));
        // A host that only ends in a site's name, a protocol-relative link, plain http and a URL
        // with user info all resolve to null.
        assertNull(Principal.resolveLink("https://badexample.com/x"));
        assertNull(Principal.resolveLink("//other.host/x"));
        assertNull(Principal.resolveLink("http://example.com/x"));
        assertNull(Principal.resolveLink("https://u@example.com/x"));
    }

    @Test
    public void startLinkAndLaterLinkPostEnvio() throws Exception {
        SiteServer server = new SiteServer();
        try {
            // Saving the local server as atual before launch makes it the current site, so both
            // the link and the envio post go to it.
            RuntimeEnvironment.getApplication().getSharedPreferences("sites", 0).edit().putString("atual", server.url()).commit();
            Intent intent = new Intent().putExtra("link", "/promo").putExtra("envio", "e1");
            ActivityController<Principal> c = Robolectric.buildActivity(Principal.class, intent).setup();
            settle(c.get());
            assertEquals(server.url() + "/promo", Shadows.shadowOf(c.get().webView).getLastLoadedUrl());
            assertEquals("[envio=e1]", server.posts.toString());
            // A later intent with an empty envio still loads its link but adds no post, so the
            // count stays at one.
            c.newIntent(new Intent().putExtra("link", "/outra").putExtra("envio", ""));
            settle(c.get());
            assertEquals(server.url() + "/outra", Shadows.shadowOf(c.get().webView).getLastLoadedUrl());
            assertEquals(1, server.posts.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void recreatedActivityLoadsSavedUrl() throws Exception {
        ActivityController<Principal> c = Robolectric.buildActivity(Principal.class).setup();
        settle(c.get());
        c.get().webView.loadUrl("https://example.com/pagina");
        c.recreate();
        settle(c.get());
        assertEquals("https://example.com/pagina", Shadows.shadowOf(c.get().webView).getLastLoadedUrl());
    }

    @Test
    public void startCreatesChannelAndAsksPermission() throws Exception {
        Principal p = Robolectric.buildActivity(Principal.class).setup().get();
        settle(p);
        assertEquals("Avisos", p.getSystemService(NotificationManager.class).getNotificationChannel("avisos").getName());
        assertEquals("android.permission.POST_NOTIFICATIONS", Shadows.shadowOf(p).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void lifecycleKeepsOcultarAndWebViewInStep() throws Exception {
        ActivityController<Principal> c = Robolectric.buildActivity(Principal.class).setup();
        Principal p = c.get();
        settle(p);
        p.webView.getWebViewClient().onPageFinished(p.webView, "https://example.com/");
        c.pause().resume();
        // Once a page has finished, resume schedules ocultar on the handler and pause removes it
        // again.
        assertTrue(p.handler.hasCallbacks(p.ocultar));
        c.pause();
        assertFalse(p.handler.hasCallbacks(p.ocultar));
        android.webkit.WebView webView = p.webView;
        c.stop().destroy();
        // Destroy shuts the startup executor down and destroys the WebView that was current before
        // it.
        assertTrue(p.startupExecutor.isShutdown());
        assertTrue(Shadows.shadowOf(webView).wasDestroyCalled());
    }

    @org.robolectric.annotation.Implements(android.webkit.WebView.class)
    public static class MissingWebView {
        @org.robolectric.annotation.Implementation
        protected void __constructor__(android.content.Context context) {
            // Throwing from the constructor makes every WebView creation fail.
            throw new IllegalStateException("no WebView");
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = MissingWebView.class)
    public void missingWebViewShowsOfflineAndRetryRecreates() throws Exception {
        ActivityController<Principal> controller = Robolectric.buildActivity(Principal.class).setup();
        Principal p = controller.get();
        // 0 is VISIBLE and 8 is GONE: the offline screen shows and the opening screen is hidden.
        assertEquals(0, p.offline.getVisibility());
        assertEquals(8, p.abertura.getVisibility());
        p.findViewById(R.id.tentar).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Tapping tentar recreates the activity, so the controller now holds a new instance.
        assertTrue(p != controller.get());
    }

    @Test
    public void contentRootTakesBottomBarInset() throws Exception {
        Principal p = Robolectric.buildActivity(Principal.class).setup().get();
        android.view.View root = p.findViewById(R.id.conteudo);
        root.dispatchApplyWindowInsets(new android.view.WindowInsets.Builder().setInsets(android.view.WindowInsets.Type.systemBars(), android.graphics.Insets.of(0, 30, 0, 48)).build());
        // Only the bottom system-bar inset, 48, becomes padding; the top inset of 30 is not
        // applied.
        assertEquals(48, root.getPaddingBottom());
        assertEquals(0, root.getPaddingTop());
    }
}
