/*
 * Posts the app's notifications on one low-importance channel, "weather". The ongoing one uses
 * ONGOING_ID and is started and stopped directly. The daily one is posted under DAILY_ID by
 * DailyReceiver when an inexact repeating alarm fires. Both show the app name and the current
 * address name, tinted by the dark background flag. Scheduling and cancelling build an equal
 * PendingIntent, which is how cancel finds the alarm set earlier.
 */
package com.weather.forecast.weatherchannel.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.utility.SharedPreference;
import com.weather.forecast.weatherchannel.database.ApplicationModules;
import com.weather.weather_canal.weatherbest.R;

/** The daily notification (a daily alarm) and the ongoing notification. */
public class NotificationScheduler {
    /**
     * Notification ids, and DAILY_ID is also the PendingIntent request code. Distinct values keep
     * the two notifications from replacing each other.
     */
    static final int DAILY_ID = 1, ONGOING_ID = 2;

    public static void scheduleDailyNotification(Context context) {
        // RTC_WAKEUP can wake the device. The first alarm comes one day from now and then roughly
        // daily, since inexact alarms may be shifted by the system.
        context.getSystemService(AlarmManager.class).setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, dailyIntent(context));
    }

    public static void cancelDailyNotification(Context context) {
        // Alarms are matched by an equal PendingIntent, so a freshly built one cancels the alarm
        // scheduled earlier.
        context.getSystemService(AlarmManager.class).cancel(dailyIntent(context));
    }

    public static void startOngoingNotification(Context context) {
        post(context, ONGOING_ID, true);
    }

    public static void stopOngoingNotification(Context context) {
        // Removes only the ongoing notification; a daily one already shown stays.
        context.getSystemService(NotificationManager.class).cancel(ONGOING_ID);
    }

    private static PendingIntent dailyIntent(Context context) {
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for the same request code and intent, and
        // FLAG_IMMUTABLE keeps whoever fires it from changing the intent.
        return PendingIntent.getBroadcast(context, DAILY_ID, new Intent(context, DailyReceiver.class),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void post(Context context, int id, boolean ongoing) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The channel is created at every post, so it exists before notify; recreating an existing
        // channel does not reset the user's changes to it.
        manager.createNotificationChannel(new NotificationChannel("weather", context.getString(R.string.app_name),
                NotificationManager.IMPORTANCE_LOW));
        // The color is read at post time, so a notification already shown keeps its old tint until
        // it is posted again.
        boolean dark = SharedPreference.getBoolean(context, "KEY_DARK_BACKGROUND_ENABLE", false);
        Notification notification = new Notification.Builder(context, "weather")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(ApplicationModules.getCurrentAddressName(context))
                .setColor(dark ? Color.BLACK : Color.WHITE)
                .setOngoing(ongoing)
                .build();
        // Posting again with an id already showing replaces that notification. DrawerTest toggles
        // ongoing on, off and on, and finds exactly one.
        manager.notify(id, notification);
    }

    public static class DailyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs when the daily alarm fires and posts a dismissible notification.
            post(context, DAILY_ID, false);
        }
    }
}
