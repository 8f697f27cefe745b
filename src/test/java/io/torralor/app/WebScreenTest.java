/*
 * Robolectric tests of Principal's web screen after a settled launch: page messages that switch
 * the site, which links stay in the WebView and which open outside, popups and downloads, the
 * order that back follows, the platform back callback, file chooser results and system bars in
 * fullscreen.
 */
package io.torralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import unnamed.Sites;
import webviewglue.WebViewGlue;

@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {
    Principal p;
    org.robolectric.android.controller.ActivityController<Principal> controller;

    @Before
    public void start() throws Exception {
        Sites.current = (String) Sites.entries.get(0);
        controller = Robolectric.buildActivity(Principal.class).setup();
        p = controller.get();
        PrincipalTest.settle(p);
        // Each call takes one started activity off the queue, so later checks see only the
        // activities the test itself starts.
        while (Shadows.shadowOf(p).getNextStartedActivity() != null) { }
    }

    @Test
    public void pageMessageSwitchesSite() {
        WebViewGlue glue = WebViewGlue.forWebView(p.webView);
        // The test expects a message with a host outside the sites to be refused with 0, and a
        // subdomain of a site to be taken with 1; a value that is not a configured site leaves
        // current unchanged.
        assertEquals(0, glue.postMessage(p.webView, "https://evil.com", "https://example.org"));
        assertEquals(1, glue.postMessage(p.webView, "https://www.example.com", "https://outro.net"));
        assertEquals("https://example.com", Sites.current);
        // A configured site becomes current, its root loads, and it is saved as atual in the sites
        // preferences.
        assertEquals(1, glue.postMessage(p.webView, "https://www.example.com", "https://example.org"));
        assertEquals("https://example.org/", Shadows.shadowOf(p.webView).getLastLoadedUrl());
        assertEquals("https://example.org", p.getSharedPreferences("sites", 0).getString("atual", null));
    }

    @Test
    public void navigationKeepsAllowedLinksAndOpensOthersOutside() {
        WebViewClient client = Shadows.shadowOf(p.webView).getWebViewClient();
        ShadowActivity shadow = Shadows.shadowOf(p);
        // A subdomain of a site stays in the WebView, and a file URL is blocked without any
        // activity being started.
        assertFalse(client.shouldOverrideUrlLoading(p.webView, "https://app.example.com/x"));
        assertTrue(client.shouldOverrideUrlLoading(p.webView, "file:///etc/passwd"));
        assertNull(shadow.getNextStartedActivity());
        // Other hosts open outside through a browsable view intent that carries the URL.
        assertTrue(client.shouldOverrideUrlLoading(p.webView, "https://outro.net/x"));
        Intent intent = shadow.getNextStartedActivity();
        assertEquals("https://outro.net/x", intent.getDataString());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        // An intent URI is opened with the component it names dropped.
        p.openExternal(android.net.Uri.parse("intent://x#Intent;scheme=geo;component=a/.B;end"));
        assertNull(shadow.getNextStartedActivity().getComponent());
    }

    @Test
    public void popupAndDownloadGoWhereAllowed() {
        WebView popup = new WebView(p);
        android.os.Message msg = android.os.Message.obtain(p.handler);
        WebView.WebViewTransport transport = popup.new WebViewTransport();
        msg.obj = transport;
        // onCreateWindow returns true, and once the looper idles the transport holds the popup's
        // new WebView.
        assertTrue(p.chromeClient.onCreateWindow(p.webView, false, true, msg));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView created = transport.getWebView();
        Shadows.shadowOf(created).getWebViewClient().shouldOverrideUrlLoading(created, "https://example.com/janela");
        assertEquals("https://example.com/janela", Shadows.shadowOf(p.webView).getLastLoadedUrl());
        // A download from a host outside the sites opens outside with its URL.
        Shadows.shadowOf(p.webView).getDownloadListener().onDownloadStart("https://outro.net/f.pdf", "", "", "application/pdf", 1);
        assertEquals("https://outro.net/f.pdf", Shadows.shadowOf(p).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesCustomViewThenHistoryThenTask() {
        android.view.View video = new android.view.View(p);
        p.chromeClient.onShowCustomView(video, () -> { });
        assertTrue(p.fullscreen);
        // Back closes the custom view first, then goes back in history while there is history, and
        // only then moves the task back.
        p.onBackPressed();
        assertNull(p.customView);
        Shadows.shadowOf(p.webView).setCanGoBack(true);
        p.onBackPressed();
        assertEquals(1, Shadows.shadowOf(p.webView).getGoBackInvocations());
        Shadows.shadowOf(p.webView).setCanGoBack(false);
        p.onBackPressed();
        assertTrue(Shadows.shadowOf(p).isTaskMovedToBack());
    }

    @Test
    public void platformBackCallbackFollowsLifecycle() {
        androidx.activity.OnBackPressedDispatcher d = p.backDispatcher.get();
        // The platform callback stays registered while the activity lives and is unregistered
        // after destroy.
        assertTrue(d.invokedDispatcher != null && d.backInvokedCallbackRegistered);
        controller.pause().stop().destroy();
        assertFalse(d.backInvokedCallbackRegistered);
    }

    @Test
    public void fileChooserHandsPickedFilesOrNullThenClears() {
        java.util.List<Object> got = new java.util.ArrayList<>();
        ShadowActivity shadow = Shadows.shadowOf(p);
        p.chromeClient.onShowFileChooser(p.webView, v -> got.add(v == null ? null : ((android.net.Uri[]) v)[0]), null);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // A single pick arrives through setData and is handed on as a one-element array, and the
        // callback field is cleared afterwards.
        shadow.receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://f/1")));
        assertNull(p.filePathCallback);
        p.chromeClient.onShowFileChooser(p.webView, v -> got.add(v), null);
        // A cancelled pick hands on null.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(java.util.Arrays.asList(android.net.Uri.parse("content://f/1"), null), got);
    }

    @Test
    public void fullscreenHidesBarsAgainAfterResume() {
        p.chromeClient.onShowCustomView(new android.view.View(p), () -> { });
        assertEquals(0, barsShown());
        Shadows.shadowOf(p.webView).getWebViewClient().onPageFinished(p.webView, "https://example.com/");
        p.getWindow().getInsetsController().show(android.view.WindowInsets.Type.systemBars());
        // After resume, a second of idling lets the bars be hidden again while the custom view is
        // still shown.
        controller.pause().resume();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertEquals(0, barsShown());
        p.chromeClient.onHideCustomView();
        // Hiding the custom view shows the bars again.
        assertTrue(barsShown() != 0);
    }

    int barsShown() {
        // A result of 0 means no system bar is requested visible.
        return p.getWindow().getInsetsController().getRequestedVisibleTypes() & android.view.WindowInsets.Type.systemBars();
    }
}
