/*
 * Runs when an alarm set by LocalPushNotification fires. It reads the id and message extras, makes
 * sure the notification channel exists on Android O and later, and posts the message titled with
 * the app's label. It then drops the id from LocalPushNotification's waiting set, so
 * cancelAllLocalNotifications no longer tries it.
 */
package com.zalvovan.pushnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zalvovan.util.Utils;

/** Posts a local notification when its alarm fires (declared in the manifest). */
public class LocalPushReceiver extends BroadcastReceiver {
    /**
     * Channel for every local notification; onReceive creates it each time from O on, so it exists
     * before the first post.
     */
    static final String CHANNEL_ID = "zalvovan_local_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm id is also the notification id, so posting again under the same id replaces
        // the shown notification; a missing extra gives 0.
        int id = intent.getIntExtra(LocalPushNotification.EXTRA_ID, 0);
        String message = intent.getStringExtra(LocalPushNotification.EXTRA_MESSAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A zero drawable id falls back to the platform's chat icon.
        int icon = Utils.getDrawableId(context, "push_icon");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setAutoCancel(true);
        // Posting can be refused with a SecurityException (POST_NOTIFICATIONS is checked from SDK
        // 33). It is only logged, and the id is still removed below.
        try {
            NotificationManagerCompat.from(context).notify(id, builder.build());
        } catch (SecurityException e) {
            android.util.Log.w("LocalPushReceiver", "notification not permitted: " + e);
        }
        // Runs whether or not the post succeeded, so a fired alarm never stays in the waiting set.
        LocalPushNotification.removed(context, id);
    }
}
