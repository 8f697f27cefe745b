/*
 * Stand-in for Firebase's messaging service, which is served only as an Android library that needs
 * Google Play services. It is a plain Android Service: an intent with action NEW_TOKEN hands its
 * "token" extra to onNewToken, any other delivered intent hands its extras to onMessageReceived as
 * a PushMessage.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import unnamed.PushMessage;

public abstract class FirebaseMessagingService extends Service {
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            this.onNewToken(intent.getStringExtra("token"));
        } else {
            final Bundle extras = intent.getExtras();
            this.onMessageReceived(new PushMessage(extras != null ? extras : new Bundle()));
        }
        this.stopSelf(startId);
        return START_NOT_STICKY;
    }

    public abstract void onMessageReceived(PushMessage message);

    public abstract void onNewToken(String token);
}
