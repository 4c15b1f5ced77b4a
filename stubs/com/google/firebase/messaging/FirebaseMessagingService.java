/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which needs the Play services
 * app of a device and no registry here serves: a plain Service that cannot be bound, with the two
 * hooks a subclass overrides (a received message and a new registration token). Nothing calls
 * them here but the subclass's own callers (e.g. a test).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
