/*
 * Once startLockScreen has run, one screen-off receiver stays registered for the life of the
 * process. At each screen-off broadcast it launches LockScreenActivity, but only while the string
 * preference KEY_LOCK_SCREEN reads "true".
 */
package com.weather.forecast.weatherchannel;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.weather.forecast.weatherchannel.database.PreferenceHelper;

public class BaseApplication extends Application {
    private BroadcastReceiver screenOffReceiver;

    /** From now on, while KEY_LOCK_SCREEN is on, turning the screen off shows the lock screen. */
    public static void startLockScreen(Context context) {
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        // The receiver is created and registered at most once, so repeated calls never stack
        // receivers.
        if (application.screenOffReceiver != null) {
            return;
        }
        application.screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The flag is read at every broadcast, so turning the setting off stops the lock
                // screen without unregistering anything.
                if (PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context)) {
                    // NEW_TASK is needed because the receiver's context is not an activity.
                    context.startActivity(new Intent(context, LockScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        };
        application.registerReceiver(application.screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }
}
