/*
 * Unit choices saved as JSON under KEY_SETTINGS; these values are the defaults.
 */
package com.weather.forecast.weatherchannel.models;

public class Settings {
    public String temperatureUnit = "C";
    public String windSpeedUnit = "km/h";
}
