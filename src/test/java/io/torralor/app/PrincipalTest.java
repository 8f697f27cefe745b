package io.torralor.app;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {
    @Test
    public void launchLoadsStartPage() throws Exception {
        ActivityController<Principal> c = Robolectric.buildActivity(Principal.class).setup();
        Principal p = c.get();
        p.te.submit(() -> { }).get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("https://example.com/?utm_source=app&utm_medium=android", Shadows.shadowOf(p.webView).getLastLoadedUrl());
    }
}
