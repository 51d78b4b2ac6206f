/*
 * Posts and removes the app's ongoing status notification. It needs API 26 or later, since it
 * builds a NotificationChannel and uses Builder(context, channelId). showNotification sets up the
 * channel and then posts on a fixed id, and closeNotification cancels that same id.
 */
package com.music.equalizer.bassbooste;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The ongoing status notification that says the equalizer is on.
 */
public class Notification {

    /**
     * Used both to create the channel and to build the notification, so the notification lands in
     * the channel created here.
     */
    private static final String CHANNEL_ID = "equalizer";
    /**
     * With one fixed id, repeated showNotification calls replace a single notification, and
     * closeNotification can cancel it.
     */
    private static final int NOTIFICATION_ID = 1;

    private Context context;
    private NotificationManager notificationManager;

    public Notification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification() {
        // The channel must exist before notify is called; creating it again with the same id does
        // not add a second channel.
        notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW));
        android.app.Notification notification = new android.app.Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setOngoing(true)
                .build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public void closeNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
