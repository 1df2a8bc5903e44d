/*
 * Callback for lock-screen changes; MainActivity implements it and forwards each call to its own
 * listener.
 */
package com.weather.forecast.weatherchannel.weather.listener;

public interface WeatherListener {

    void onLockScreenChanged(boolean toggle, String source);
}
