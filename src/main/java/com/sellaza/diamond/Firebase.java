/*
 * Handles Firebase Cloud Messaging events. A refreshed token is logged and passed to
 * sendRegistrationToServer. Each incoming message becomes a local notification: the title, body
 * and click action come from the notification payload, and jenis comes from the data payload. The
 * notification is posted on the "Default" channel, which is created first on Android 8.0 and
 * later.
 */
package com.sellaza.diamond;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class Firebase extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token) {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {



        // Empty defaults mean a message with no notification payload still posts a notification,
        // with a blank title and body.
        String jenis= "";
        String title= "";
        String body= "";
        String clickAction= "";

        // Any exception while reading the payload is swallowed; fields read before it keep their
        // values and the notification is still built.
        try {

            if (remoteMessage.getData().size() > 0) {
                jenis = remoteMessage.getData().get(("jenis"));
            }

            if (remoteMessage.getNotification() != null) {
                title = remoteMessage.getNotification().getTitle();
                body = remoteMessage.getNotification().getBody();
                clickAction = remoteMessage.getNotification().getClickAction();
            }

        } catch (Exception e) { }


        // The channel id "Default" must match the channel created below, or the notification will
        // not show on Android 8.0 and later. BigTextStyle lets the full body show when the
        // notification is expanded.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Default")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body));


        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));


        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change its importance, so calling
            // this on every message is harmless. On these versions the channel's default
            // importance governs, not the builder's high priority.
            notificationManager.createNotificationChannel(new NotificationChannel("Default", "default_notification_channel_id", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Casting the time in milliseconds to int keeps only its low 32 bits, so ids differ
        // between messages and one notification does not replace another. Two messages in the same
        // millisecond would share an id, and the later one would replace the earlier.
        int notificationId = (int) System.currentTimeMillis();
        notificationManager.notify(notificationId, notificationBuilder.build());
    }


}
