/*
 * Builds and starts intents for sharing the app, rating it, opening the publisher's apps, the full
 * version and a support mail. Every URL comes from a string resource, some formatted with a
 * package name. NEW_TASK is added wherever a plain Context starts the activity, because that
 * context need not be an activity.
 */
package com.weather.forecast.weatherchannel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weather.weather_canal.weatherbest.R;

public class AppLinksHelper {

    public static void shareApp(Activity activity) {
        // The shared text is the store web URL for this app's own package.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.store_web_url, activity.getPackageName()));
        // Wrapped in a chooser, so the user picks the target app each time; DrawerTest reads the
        // text back from the wrapped intent.
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.lbl_share)));
    }

    public static void openMoreApps(Context context) {
        view(context, context.getString(R.string.store_publisher_url));
    }

    public static void reportProblem(Context context) {
        // ACTION_SENDTO with a mailto URI is answered only by mail apps.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.support_email)));
        context.startActivity(mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openFullVersion(Context context) {
        // DrawerTest expects this resource to name this app's package with ".pro" added.
        openStorePage(context, context.getString(R.string.full_version_package));
    }

    /** The store app's page of a package, or its web page where no store app answers. */
    public static void openStorePage(Context context, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.store_market_url, packageName)));
        // resolveActivity returns null when no installed app handles the market URI, so the web
        // page is used instead. In Robolectric this is the branch that runs, as DrawerTest's rate
        // check shows.
        if (market.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            view(context, context.getString(R.string.store_web_url, packageName));
        }
    }

    private static void view(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
