/*
 * Reports whether each background feature is switched on and brings the lock-screen receiver and
 * both notifications in line with those flags. It also decides which countries get the
 * share-location option, picks a default language for a country, and sends rating to this
 * package's store page. The lock-screen, ongoing and daily flags are PreferenceHelper string
 * booleans. The news flag comes from the default preferences through NewsPreferences.
 */
package com.weather.forecast.weatherchannel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.icu.util.ULocale;
import android.net.Uri;
import android.provider.Settings;

import com.weather.forecast.weatherchannel.BaseApplication;
import com.weather.forecast.weatherchannel.database.PreferenceHelper;
import com.weather.forecast.weatherchannel.news.NewsPreferences;
import com.weather.weather_canal.weatherbest.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class SettingsHelper {
    /**
     * Lowercase ISO country codes; isShareLocationCountry lowercases its input before the lookup.
     */
    private static final List<String> SHARE_LOCATION_COUNTRIES = Arrays.asList("us", "ca", "gb", "au");

    public static boolean isOngoingNotificationEnabled(Context context) {
        return PreferenceHelper.getBooleanSPR("KEY_ONGOING_NOTIFICATION", context);
    }

    public static boolean isDailyNotificationRunning(Context context) {
        return PreferenceHelper.getBooleanSPR("KEY_DAILY_NOTIFICATION", context);
    }

    public static boolean isLockScreenRunning(Context context) {
        return PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context);
    }

    public static boolean isWeatherNewsRunning(Context context) {
        return NewsPreferences.isNewsEnabled(context);
    }

    public static boolean hasLockScreenPermission(Context context) {
        // The lock screen counts as permitted once the app may draw overlays. DrawerTest shows the
        // toggle opening the overlay settings page until then.
        return Settings.canDrawOverlays(context);
    }

    public static void requestLockScreenPermission(Activity activity) {
        // The package: URI opens this app's own entry on the overlay permission screen.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /** Brings the lock screen, the ongoing and the daily notification in line with the settings. */
    public static void refreshServices(Context context) {
        // There is no else branch: a started receiver stays registered, and it checks
        // KEY_LOCK_SCREEN at each screen-off instead.
        if (isLockScreenRunning(context)) {
            BaseApplication.startLockScreen(context);
        }
        if (isOngoingNotificationEnabled(context)) {
            // Both branches can be repeated: posting again replaces the same id, and cancelling an
            // id that is not showing does nothing.
            NotificationScheduler.startOngoingNotification(context);
        } else {
            NotificationScheduler.stopOngoingNotification(context);
        }
        if (isDailyNotificationRunning(context)) {
            // Each refresh replaces any earlier alarm, since an equal PendingIntent is used, and
            // moves the next trigger to a day from now.
            NotificationScheduler.scheduleDailyNotification(context);
        } else {
            NotificationScheduler.cancelDailyNotification(context);
        }
    }

    public static boolean isShareLocationCountry(String countryCode) {
        // Null gives false; "US" and "us" both match, "FR" does not.
        return countryCode != null && SHARE_LOCATION_COUNTRIES.contains(countryCode.toLowerCase(Locale.US));
    }

    /** The saved language, else the country's main language where supported, else English. */
    public static String getSettingsLanguage(Context context, String countryCode) {
        String saved = LanguageHelper.getSavedLanguage(context);
        if (!saved.equals("auto")) {
            return saved;
        }
        // ICU fills in the likely language for an unknown language in this country. For example,
        // "und_BR" gives "pt", and "und_DE" gives "de".
        String spoken = ULocale.addLikelySubtags(new ULocale("und_" + countryCode.toUpperCase(Locale.US))).getLanguage();
        for (String language : context.getResources().getStringArray(R.array.key_language_support)) {
            // The first supported entry whose part before "-" equals that language wins, so "pt"
            // would match an entry "pt-BR".
            if (language.split("-")[0].equals(spoken)) {
                return language;
            }
        }
        // When no supported entry has the country's language, English is used.
        return "en";
    }

    public static String capitalize(String text) {
        // Only the first character is uppercased, in the default locale: "deutsch" becomes
        // "Deutsch", and an empty string comes back as it is.
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static void rateApp(Context context) {
        // Uses openStorePage, with its web page fallback, for this app's own package.
        AppLinksHelper.openStorePage(context, context.getPackageName());
    }
}
