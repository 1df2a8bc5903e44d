/*
 * Keeps the weather-news flag in the default preferences under KEY_WEATHER_NEWS, off when unset.
 * setNewsEnabled saves it and then passes on WEATHER_NEWS_STATUS_CHANGED, which MainActivity
 * answers by refreshing its news view.
 */
package com.weather.forecast.weatherchannel.news;

import android.content.Context;

import com.utility.SharedPreference;
import com.weather.forecast.weatherchannel.models.Event;

public class NewsPreferences {

    public static boolean isNewsEnabled(Context context) {
        return SharedPreference.getBoolean(context, "KEY_WEATHER_NEWS", false);
    }

    public static void setNewsEnabled(Context context, boolean enabled) {
        SharedPreference.setBoolean(context, "KEY_WEATHER_NEWS", enabled);
        // Sent only after the save, so handlers read the new value.
        org.greenrobot.eventbus.c_2.a().c(Event.WEATHER_NEWS_STATUS_CHANGED);
    }
}
