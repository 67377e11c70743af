/*
 * Turns each incoming cloud message into a system notification that opens the Welcome screen when
 * tapped. onMessageReceived pulls the title and body out of the message and hands them to
 * showNotification, which builds the notification, registers its channel on Android 8.0 and later,
 * and posts it. The builder and manager fields are reassigned on every call, so they hold only the
 * objects of the most recent notification.
 */
package com.fensanor.quizworld.other;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fensanor.quizworld.R;
import com.fensanor.quizworld.Welcome;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // A data-only message has no notification block; it is still posted, with no title or text.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification == null ? null : notification.getTitle();
        String body = notification == null ? null : notification.getBody();
        showNotification(title, body);
    }

    public void showNotification(String title, String body) {
        Intent notificationIntent = new Intent(this, Welcome.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, and the newest intent's extras replace the old ones.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id starts as null and is set further down only on API 26 and later, where a
        // channel is required; older versions ignore channels.
        notificationBuilder = new NotificationCompat.Builder(this, null);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(body);
        // With auto-cancel off, the notification stays in the shade after the user taps it.
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        notificationBuilder.setContentIntent(pIntent);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("10001", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationBuilder.setChannelId("10001");
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed id 0 makes each new message replace the previous notification instead of
        // stacking beside it.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
