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

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    static java.util.List<Notification> deliver(Intent message) {
        Robolectric.buildService(Push.class, message).create().startCommand(0, 1);
        return Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void dataMessageBecomesNotificationThatOpensLink() {
        Intent message = new Intent().putExtra("titulo", "Oferta").putExtra("corpo", "Hoje").putExtra("link", "/promo").putExtra("envio", "e1").putExtra("gcm.x", "y");
        deliver(message);
        Notification n = deliver(message).get(0);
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
        assertEquals(0, deliver(new Intent().putExtra("corpo", "x")).size());
        Notification n = deliver(new Intent().putExtra("gcm.notification.title", "Aviso")).get(0);
        assertEquals("Aviso", n.extras.getString("android.title"));
        assertEquals("", n.extras.getCharSequence("android.text").toString());
    }
}
