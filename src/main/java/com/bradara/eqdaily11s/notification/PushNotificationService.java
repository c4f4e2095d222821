/*
 * Receives GCM messages and, for each one carrying a "message" extra, posts a system notification
 * that opens SplashActivity with that message, the push's EventId and its contentType. Pushes with
 * no "message" produce nothing. On Android 8 and later the "alerts" channel is created before each
 * post, and every notification gets a random id and a distinct PendingIntent.
 */
package com.bradara.eqdaily11s.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.common.SplashActivity;

import java.util.Random;

public class PushNotificationService extends GcmListenerService {

    private static final String TITLE = "UEFA";
    private static final String CHANNEL_ID = "alerts";
    NotificationManager notificationManager;



    @Override
    public void onMessageReceived(String s, Bundle bundle) {
        String message = bundle.getString("message");
        String eventId = bundle.getString("EventId");
        String alert = bundle.getString("alert");
        String contentType = bundle.getString("contentType");
        System.out.println("push onMessage recieved");
        if (message != null) {
            createNotification(TITLE, message, eventId, alert, contentType);
        }
    }

    /**
     * The push's EventId reaches SplashActivity under the extra name "EventId", together with the
     * flag isFromNotification=true.
     */
    private void createNotification(String title, String message, String storyId, String text, String contentType) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From Android 8 a notification without a channel is dropped.
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists adds no second channel, so repeating this
            // on every push is allowed.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name_uefa), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent notificationIntent = new Intent(this, SplashActivity.class);
        Bundle b = new Bundle();
        b.putString("message", message);
        b.putString("EventId", storyId);
        b.putString("contentType", contentType);
        b.putBoolean("isFromNotification", true);
        notificationIntent.putExtras(b);
        // If SplashActivity already runs in the task, activities above it are cleared and it
        // receives the intent in onNewIntent instead of being recreated.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // PendingIntent matching ignores extras, so a unique action per push keeps request code 0
        // from handing back an earlier notification's intent with stale extras.
        notificationIntent.setAction(Long.toString(System.currentTimeMillis()));

        notificationIntent.addCategory("com.bradara.eqdaily11s");
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent,
                        PendingIntent.FLAG_ONE_SHOT);

        Uri defaultsound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.eq_logo)
                        .setContentTitle(getApplicationContext().getString(R.string.app_name_uefa))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setAutoCancel(true)
                        .setSound(defaultsound)
                        .setContentText(message);
        // Ids fall in 0 to 9998, so pushes usually show as separate entries; a repeated id
        // replaces the earlier notification.
        int NOTIFICATION_ID = new Random().nextInt(9999);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }


}
