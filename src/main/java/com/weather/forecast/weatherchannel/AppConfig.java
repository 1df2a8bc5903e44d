/*
 * Mutable global flags; DrawerTest flips them and restores these defaults after each test.
 */
package com.weather.forecast.weatherchannel;

public class AppConfig {
    public static boolean isAdsEnabled = true;
    public static boolean isLiteVersion = false;
    public static boolean isProVersion = false;
}
