/*
 * Builds and posts the daily-reminder notification. Tapping it opens Main_activity through a
 * TaskStackBuilder back stack. On Android O and later, a high-importance channel named after the
 * app is created first. Each call replaces whatever the app was showing, because it cancels all
 * notifications and reuses one fixed id.
 */
package com.jalbevio.homeworkout.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalbevio.homeworkout.Main_activity;
import com.jalbevio.homeworkout.R;

class NotificationScheduler {

    static void showNotification(Context context, String time) {
        Intent notificationIntent = new Intent(context, Main_activity.class);
        // The same id serves as the PendingIntent request code and the notification id, so each
        // reminder replaces the previous one.
        int notificationId = 1;

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(notificationIntent);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 1 and refreshes its intent
        // instead of creating another.
        PendingIntent contentIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel id is the package name, so repeated calls register the same channel again.
        // Creating a channel with an existing id does not add a second one.
        String channelId = context.getPackageName();
        String channelName = context.getResources().getString(R.string.app_name);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
            );
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setContentTitle(context.getResources().getString(R.string.daily_reminder) + " " + time)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.drawable.ic_workout)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_workout))
                        .setContentText(context.getResources().getString(R.string.reminder_msg));


        // Clears every notification this app has posted before showing the new one.
        mNotificationManager.cancelAll();
        mNotificationManager.notify(notificationId, builder.build());
    }
}
