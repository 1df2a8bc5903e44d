package com.weather.forecast.weatherchannel.models;

/** The units the weather is shown in. */
public class Settings {
    public String temperatureUnit = "C";
    public String windSpeedUnit = "km/h";
}
