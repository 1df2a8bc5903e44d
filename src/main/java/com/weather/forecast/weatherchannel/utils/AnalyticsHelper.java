/*
 * Sends one fixed event name, restart_to_change_config, through the given Tracker, with the app
 * name as the first argument.
 */
package com.weather.forecast.weatherchannel.utils;

import android.content.Context;

import com.google.android.gms.analytics.Tracker;

public class AnalyticsHelper {

    public static void logEvent(Context context, Tracker tracker) {
        tracker.send(context.getString(com.weather.weather_canal.weatherbest.R.string.app_name), "restart_to_change_config");
    }
}
