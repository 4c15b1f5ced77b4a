/*
 * Receives Firebase Cloud Messaging callbacks. Each incoming message is logged by its id and
 * answered with a fixed local notification that opens MainActivity. Each new registration token is
 * saved through the app's preference manager. The notification ignores the message payload, so
 * every message produces the same text.
 */
package com.jalnerex.distribution.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.utils.ObjectFactory;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

public class FcmService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // requireNonNull throws when a message carries no id, and the notification below is then
        // not posted.
        Log.d("remoteMessage", Objects.requireNonNull(remoteMessage.getMessageId()));
        addNotification();
    }

    @Override
    public void onNewToken(String token) {
        ObjectFactory.getInstance(this).getAppPreferenceManager().setFcmTOken(token);
        Log.d("fcm_token", token);
    }

    private void addNotification() {
        // From API 26 a notification without a registered channel is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("fcm", "Messages", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "fcm")
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentTitle("Alex's Android Studio Tutorials")
                        .setContentText("A video has just arrived!")
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents on API 31 and up; FLAG_UPDATE_CURRENT
        // refreshes any existing PendingIntent with request code 0.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        // Add as notification
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id of 0 means each new message replaces the previous notification instead of
        // adding another.
        manager.notify(0, builder.build());
    }
}
