/*
 * Posts a local notification when an alarm set by BaseActivity.AddLocalNotification fires. The
 * notification is titled with the app name and shows the scheduled message. A tap opens
 * BaseActivity and dismisses the notification.
 */
package com.jalbenor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * < posts a local notification when its alarm fires; a tap opens the game >
 */
public class LocalNotificationReceiver extends BroadcastReceiver
{
    /**
     * Must match the channel that BaseActivity.RegisterLocalNotification creates.
     */
    final static String CHANNEL_ID = "local_notification";
    final static String MESSAGE = "message";
    final static String ID = "id";

    @Override
    public void onReceive (Context context, Intent intent)
    {
        Notification notification = new Notification.Builder (context, CHANNEL_ID)
            .setContentTitle (context.getString (R.string.app_name))
            .setContentText (intent.getStringExtra (MESSAGE))
            .setSmallIcon (R.drawable.app_icon)
            .setContentIntent (PendingIntent.getActivity (context, 0, new Intent (context, BaseActivity.class), PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel (true)
            .build ();
        // The id extra is the schedule count, so later notifications don't replace earlier ones; a
        // missing id falls back to 0.
        context.getSystemService (NotificationManager.class).notify (intent.getIntExtra (ID, 0), notification);
    }
}
