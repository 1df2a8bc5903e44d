/*
 * The two values MainActivity's onMessageEvent reacts to.
 */
package com.weather.forecast.weatherchannel.models;

public enum Event {
    WEATHER_NEWS_STATUS_CHANGED,
    DARK_BACKGROUND_ENABLE
}
