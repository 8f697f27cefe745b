/*
 * Turns incoming Firebase messages into notifications that open Principal with the message's link
 * and envio values. onMessageReceived reads titulo, corpo, link, envio and imagem from the data
 * map, falls back to the notification payload for title and body, and posts nothing when no title
 * is found. When an https image is given, it is downloaded within size and time limits, downscaled
 * and shown as a picture style. The notification id and the PendingIntent request code both come
 * from the hash of envio plus title. New tokens are passed to PushApi.saveToken.
 */
package io.torralor.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import unnamed.ChannelFactory;
import unnamed.Closeables;
import unnamed.HashArrayMap;
import unnamed.LongTextStyle;
import unnamed.NotificationApi26;
import unnamed.NotificationBuilder;
import unnamed.NotificationHelper;
import unnamed.NotificationInfo;
import unnamed.NotifyRequest;
import unnamed.PictureStyle;
import unnamed.PushApi;
import unnamed.PushMessage;
import unnamed.SideChannel;
import unnamed.SimpleMap;
import unnamed.ValueHolder;

public final class Push extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(PushMessage message) {
        SimpleMap data = message.data;
        // The map is built once from the bundle and stored on the message, so later reads reuse
        // it. Only String values are kept, and keys starting with google. or gcm., as well as
        // from, message_type and collapse_key, are skipped.
        if (data == null) {
            Bundle bundle = message.bundle;
            data = new HashArrayMap(0);
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, text);
                    }
                }
            }
            message.data = data;
        }
        String title = (String) data.get("titulo");
        String envio = "";
        if (title == null) {
            Bundle bundle2 = message.bundle;
            // Payload info is parsed only when the bundle looks like a notification; it is cached
            // on the message, so the body lookup below reuses it.
            if (message.notification == null && ValueHolder.isNotification(bundle2)) {
                message.notification = new NotificationInfo(new ValueHolder(bundle2));
            }
            NotificationInfo info = message.notification;
            if (info != null) {
                title = (String) info.title;
            } else {
                title = null;
            }
            if (title == null) {
                return;
            }
        }
        String body = (String) data.get("corpo");
        if (body == null) {
            Bundle bundle2 = message.bundle;
            if (message.notification == null && ValueHolder.isNotification(bundle2)) {
                message.notification = new NotificationInfo(new ValueHolder(bundle2));
            }
            NotificationInfo info = message.notification;
            if (info != null) {
                body = (String) info.body;
            } else {
                body = null;
            }
            // A missing body becomes "" so the builder never gets null text.
            if (body == null) {
                body = "";
            }
        }
        String envioValue = (String) data.get("envio");
        if (envioValue != null) {
            envio = envioValue;
        }
        NotificationHelper notifications = new NotificationHelper(this);
        // Nothing is posted when notifications are disabled for the app.
        if (notifications.manager.areNotificationsEnabled()) {
            String link = (String) data.get("link");
            if (Build.VERSION.SDK_INT >= 26) {
                // On API 26 and later the channel is created before building; the builder below
                // uses channel id "avisos".
                ChannelFactory.prepare();
                NotificationChannel channel = ChannelFactory.create(getString(R.string.canal_avisos));
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationApi26.createChannel(notifications.manager, channel);
                }
            }
            // Example: envio "" and title "Oferta" give "Oferta".hashCode(). A second message with
            // the same pair replaces the first notification and reuses its PendingIntent slot.
            int hashCode = (envio + title).hashCode();
            // With FLAG_ACTIVITY_SINGLE_TOP among these flags, a Principal
            // already on top gets the extras through onNewIntent; link may be null.
            Intent intent = new Intent(this, Principal.class).putExtra("link", link).putExtra("envio", envio).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            NotificationBuilder builder = new NotificationBuilder(this, "avisos");
            builder.notification.icon = R.drawable.ic_monochrome;
            builder.color = getColor(R.color.color_cor);
            builder.title = NotificationBuilder.limit(title);
            builder.text = NotificationBuilder.limit(body);
            builder.setAutoCancel(true);
            builder.priority = Notification.PRIORITY_HIGH;
            LongTextStyle textStyle = new LongTextStyle();
            textStyle.bigText = NotificationBuilder.limit(body);
            builder.setStyle(textStyle);
            // With FLAG_UPDATE_CURRENT and FLAG_IMMUTABLE, a PendingIntent with the
            // same request code gets these new extras and cannot be changed by the sender.
            builder.contentIntent = PendingIntent.getActivity(this, hashCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String imageUrl = (String) data.get("imagem");
            if (imageUrl != null) {
                Bitmap bitmap = null;
                try {
                    // A non-https image URL is skipped, which leaves bitmap null and the
                    // notification in text style.
                    if (imageUrl.startsWith("https://")) {
                        URLConnection connection = new URL(imageUrl).openConnection();
                        HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
                        // The 5 s connect and 8 s read timeouts limit how long the service waits
                        // for the image.
                        httpURLConnection.setConnectTimeout(5000);
                        httpURLConnection.setReadTimeout(8000);
                        InputStream inputStream = httpURLConnection.getInputStream();
                        byte[] bytes;
                        try {
                            // Read at most about 3 MB of image data.
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[16384];
                            // The limit is checked before each read, so the data can exceed
                            // 3,000,000 bytes by up to one 16,384-byte chunk; for example,
                            // 2,990,000 bytes plus a full chunk gives 3,006,384.
                            while (stream.size() < 3000000) {
                                int read = inputStream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                stream.write(buffer, 0, read);
                            }
                            bytes = stream.toByteArray();
                        } catch (Throwable t) {
                            // On failure the stream and the error go to Closeables.closeFinally,
                            // and the error is rethrown so the outer catch ends the image attempt.
                            Closeables.closeFinally(inputStream, t);
                            throw t;
                        }
                        Closeables.closeFinally(inputStream, null);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // This first decode reads only the image dimensions, not the pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        // Downsample until the longest side is at most 1400 px.
                        int sampleSize = 1;
                        // Example: for 4000×3000, 4000 is over 1400 at sample 1 and 2000 is over
                        // it at 2, while 1000 at 4 is not, so sampleSize ends at 4. If the bounds
                        // could not be read, outWidth is -1, so the loop is skipped.
                        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1400) {
                            sampleSize <<= 1;
                        }
                        int length = bytes.length;
                        BitmapFactory.Options options2 = new BitmapFactory.Options();
                        options2.inSampleSize = sampleSize;
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, length, options2);
                    }
                } catch (Exception unused) {
                }
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                    // The picture style replaces the big-text style and shows the body as its
                    // summary.
                    PictureStyle pictureStyle = new PictureStyle();
                    pictureStyle.picture = new IconCompat(1);
                    pictureStyle.picture.mObj1 = bitmap;
                    pictureStyle.summary = NotificationBuilder.limit(body);
                    pictureStyle.showSummary = true;
                    builder.setStyle(pictureStyle);
                }
            }
            Notification notification = builder.build();
            Bundle extras = notification.extras;
            // With the side-channel flag, the request goes to a SideChannel handler that is
            // created once under LOCK, and any notification the manager holds under this id is
            // cancelled. Otherwise the manager posts it with a null tag and the hash id.
            if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                NotifyRequest request = new NotifyRequest(notifications.context.getPackageName(), hashCode, notification);
                synchronized (NotificationHelper.LOCK) {
                    if (NotificationHelper.sideChannel == null) {
                        NotificationHelper.sideChannel = new SideChannel(notifications.context.getApplicationContext());
                    }
                    NotificationHelper.sideChannel.handler.obtainMessage(0, request).sendToTarget();
                }
                notifications.manager.cancel((String) null, hashCode);
                return;
            }
            notifications.manager.notify((String) null, hashCode, notification);
        }
    }

    @Override
    public final void onNewToken(String token) {
        PushApi.saveToken(token);
    }
}
