/*
 * Holds a context and asks NotificationManager, at every call, whether the user allows this app's
 * notifications.
 */
package com.weather.forecast.weatherchannel.utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationChecker {
    private final Context context;

    public NotificationChecker(Context context) {
        this.context = context;
    }

    public boolean isNotificationEnabled() {
        return context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }
}
