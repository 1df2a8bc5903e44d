/*
 * Keeps every setting as a string in the private file "weather_settings", which is separate from
 * the default preferences used by SharedPreference. Booleans round-trip through String.valueOf and
 * Boolean.parseBoolean.
 */
package com.weather.forecast.weatherchannel.database;

import android.content.Context;
import android.content.SharedPreferences;

/** Every value is kept as a string; booleans as "true" or "false". */
public class PreferenceHelper {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("weather_settings", Context.MODE_PRIVATE);
    }

    public static String getStringKey(String key, Context context) {
        // An absent key returns null rather than a default.
        return preferences(context).getString(key, null);
    }

    public static void saveStringSPR(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanSPR(String key, Context context) {
        // parseBoolean gives true only for "true" in any case; null, an absent key or any other
        // text gives false, so an unset flag reads as off.
        return Boolean.parseBoolean(getStringKey(key, context));
    }

    public static void saveBooleanSPR(String key, boolean value, Context context) {
        // Writes exactly "true" or "false", the form getBooleanSPR and the screen-off receiver
        // read.
        saveStringSPR(key, String.valueOf(value), context);
    }

    public static boolean isShareLocationData(Context context) {
        return getBooleanSPR("KEY_SHARE_LOCATION_DATA", context);
    }

    public static void setShareLocationData(Context context, boolean share) {
        saveBooleanSPR("KEY_SHARE_LOCATION_DATA", share, context);
    }
}
