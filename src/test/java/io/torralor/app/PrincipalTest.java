package io.torralor.app;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import unnamed.PushApi;
import unnamed.Sites;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {
    /** Lets the startup task, the main looper and the push executor finish. */
    static void settle(final Principal principal) throws Exception {
        if (!principal.te.isShutdown()) {
            principal.te.submit(() -> { }).get();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        PushApi.executor.submit(() -> { }).get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void reset() {
        Sites.current = (String) Sites.entries.get(0);
        PushApi.token = null;
    }

    @Test
    public void launchLoadsStartPage() throws Exception {
        Principal p = Robolectric.buildActivity(Principal.class).setup().get();
        settle(p);
        assertEquals("https://example.com/?utm_source=app&utm_medium=android", Shadows.shadowOf(p.webView).getLastLoadedUrl());
    }
}
