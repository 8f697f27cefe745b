/*
 * Robolectric tests of Push: a data message becomes one auto-cancelling notification on avisos
 * whose tap carries link and envio, a missing title posts nothing while the notification payload
 * fills in, an https image gives the big-picture style and an http one does not, and a new token
 * is posted to the current site.
 */
package io.torralor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import site.SiteServer;
import unnamed.PushApi;
import unnamed.Sites;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static java.util.List<Notification> deliver(Intent message) {
        // getAllNotifications lists everything the manager holds, so each call also sees
        // notifications from earlier calls in the same test.
        Robolectric.buildService(Push.class, message).create().startCommand(0, 1);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void dataMessageBecomesNotificationThatOpensLink() {
        // gcm.x starts with neither gcm.notification. nor gcm.n., so the message counts as data
        // only.
        Intent message = new Intent().putExtra("titulo", "Oferta").putExtra("corpo", "Hoje").putExtra("link", "/promo").putExtra("envio", "e1").putExtra("gcm.x", "y");
        deliver(message);
        Notification n = deliver(message).get(0);
        // Three deliveries of the same message leave one notification, so a repeat replaces the
        // earlier one instead of adding another.
        assertEquals(1, deliver(message).size());
        assertEquals("avisos", n.getChannelId());
        assertEquals("Oferta", n.extras.getString("android.title"));
        assertEquals("Hoje", n.extras.getCharSequence("android.text").toString());
        assertEquals("android.app.Notification$BigTextStyle", n.extras.getString("android.template"));
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("/promo", tap.getStringExtra("link"));
        assertEquals("e1", tap.getStringExtra("envio"));
    }

    @Test
    public void payloadFallbackAndNoTitle() {
        // A body without a title posts nothing; a title from the notification payload is used, and
        // the text is then empty.
        assertEquals(0, deliver(new Intent().putExtra("corpo", "x")).size());
        Notification n = deliver(new Intent().putExtra("gcm.notification.title", "Aviso")).get(0);
        assertEquals("Aviso", n.extras.getString("android.title"));
        assertEquals("", n.extras.getCharSequence("android.text").toString());
    }

    @Test
    public void httpsPictureGivesPictureStyleAndTokenIsPosted() throws Exception {
        SiteServer server = new SiteServer();
        try {
            byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/res/drawable/ic_monochrome.png"));
            server.server.createContext("/img.png", x -> { x.sendResponseHeaders(200, png.length); x.getResponseBody().write(png); x.close(); });
            try {
                // The factory maps https to a plain http connection so that the local server can
                // answer; a factory can be set only once per JVM, so the Error thrown when one is
                // already set is caught.
                java.net.URL.setURLStreamHandlerFactory(proto -> !"https".equals(proto) ? null : new java.net.URLStreamHandler() {
                    protected java.net.URLConnection openConnection(java.net.URL u) throws java.io.IOException {
                        return new java.net.URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
                    }
                });
            } catch (Error alreadySet) { }
            String image = server.url().replace("http:", "https:") + "/img.png";
            Notification n = deliver(new Intent().putExtra("titulo", "T").putExtra("corpo", "B").putExtra("envio", "p").putExtra("imagem", image)).get(0);
            assertEquals("android.app.Notification$BigPictureStyle", n.extras.getString("android.template"));
            // The body becomes the picture's summary, and the large icon is set too.
            assertEquals("B", n.extras.getCharSequence("android.summaryText").toString());
            assertTrue(n.getLargeIcon() != null);
            // With an http image the message falls back to the big-text style.
            java.util.List<Notification> all = deliver(new Intent().putExtra("titulo", "T").putExtra("envio", "q").putExtra("imagem", image.replace("https:", "http:")));
            assertTrue(all.stream().anyMatch(m -> "android.app.Notification$BigTextStyle".equals(m.extras.getString("android.template"))));
            // Pointing the current site at the server makes the token post land there, and waiting
            // on the push executor lets it finish.
            Sites.current = server.url();
            Robolectric.buildService(Push.class, new Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "abc")).create().startCommand(0, 1);
            PushApi.executor.submit(() -> { }).get();
            assertEquals("[token=abc]", server.posts.toString());
        } finally {
            // The first site is restored so that later tests are not left on the stopped server.
            Sites.current = (String) Sites.entries.get(0);
            server.stop();
        }
    }
}
