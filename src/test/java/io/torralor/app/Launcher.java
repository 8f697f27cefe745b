/*
 * The start (see README): runs the real Principal in Robolectric from an intent built from the
 * command line (-Dlink, -Denvio; -Dsite=local or a URL saved as sites/atual), lets its tasks
 * finish and prints the loaded URL and the screen. -Dtoken and -Dpush.<key> hand a token or a
 * message to Push the way the push host would; the posted notifications are printed.
 */
package io.torralor.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        String site = System.getProperty("site");
        // Only -Dsite=local starts a local SiteServer, whose URL then stands as the site; any
        // other value is used as given.
        final SiteServer server = "local".equals(site) ? new SiteServer() : null;
        if (server != null) {
            site = server.url();
        }
        if (site != null) {
            // commit writes synchronously, so Principal finds the saved site when it is created
            // below.
            app.getSharedPreferences("sites", 0).edit().putString("atual", site).commit();
        }
        final Intent intent = new Intent(app, Principal.class);
        // Only properties that are set become extras; -Dlink=/promo gives the intent the extra
        // link=/promo.
        for (final String name : new String[] { "link", "envio" }) {
            if (System.getProperty(name) != null) {
                intent.putExtra(name, System.getProperty(name));
            }
        }
        final Principal principal = Robolectric.buildActivity(Principal.class, intent).setup().get();
        PrincipalTest.settle(principal);
        System.out.println("loaded: " + (principal.webView == null ? "nothing" : Shadows.shadowOf(principal.webView).getLastLoadedUrl()));
        // Visibility 0 is VISIBLE, and the offline screen is checked before the opening screen.
        System.out.println("screen: " + (principal.offline.getVisibility() == 0 ? "offline" : principal.abertura.getVisibility() == 0 ? "opening" : "page"));
        if (principal.webView != null) {
            // onPageFinished is called by hand to run what a finished page does to the opening
            // screen.
            principal.webView.getWebViewClient().onPageFinished(principal.webView, principal.webView.getUrl());
            System.out.println("page finished, screen: " + (principal.abertura.getVisibility() == 0 ? "opening" : "page"));
        }
        if (System.getProperty("token") != null) {
            // The service is started with the new-token action and a token extra, as the push host
            // would deliver it.
            Robolectric.buildService(Push.class, new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", System.getProperty("token"))).create().startCommand(0, 1);
        }
        final Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (final String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("push.")) {
                // The five-character push. prefix is cut off, so -Dpush.titulo=Oferta becomes the
                // extra titulo=Oferta.
                message.putExtra(name.substring(5), System.getProperty(name));
            }
        }
        // With no push. property the intent has no extras, and no message is delivered.
        if (message.getExtras() != null) {
            Robolectric.buildService(Push.class, message).create().startCommand(0, 2);
        }
        for (final Notification notification : Shadows.shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification: " + notification.extras.get("android.title") + " | " + notification.extras.get("android.text") + " | " + notification.extras.get("android.template"));
        }
        // Settling again lets the token post queued on the push executor finish before the local
        // server stops.
        PrincipalTest.settle(principal);
        if (server != null) {
            server.stop();
        }
    }
}
