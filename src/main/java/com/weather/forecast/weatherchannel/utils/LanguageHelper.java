/*
 * Stores the language choice in the default preferences under KEY_LANGUAGE. Applying it wraps a
 * context in a copy of its configuration with the chosen locale. MainActivity calls applyLanguage
 * from attachBaseContext, so a new choice takes effect when the activity is created again.
 */
package com.weather.forecast.weatherchannel.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.utility.SharedPreference;

import java.util.Locale;

/** The app's language: "auto" follows the device, otherwise a code "ll" or "ll-CC". */
public class LanguageHelper {

    public static String getSavedLanguage(Context context) {
        return SharedPreference.getString(context, "KEY_LANGUAGE", "auto");
    }

    public static void saveLanguage(Context context, String language) {
        SharedPreference.setString(context, "KEY_LANGUAGE", language);
    }

    public static Context applyLanguage(Context context) {
        String language = getSavedLanguage(context);
        // "auto" returns the context unchanged, leaving the device locale.
        if (language.equals("auto")) {
            return context;
        }
        // "pt-BR" splits into language "pt" and country "BR"; "de" has one part and becomes
        // Locale("de"), the same as Locale.GERMAN.
        String[] split = language.split("-");
        // Working on a copy leaves the original context's configuration as it was.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(split.length > 1 ? new Locale(split[0], split[1]) : new Locale(language));
        // The result is a new context; only resources read through it use the chosen locale.
        return context.createConfigurationContext(configuration);
    }
}
