/*
 * Builds its screen in code, with no layout resource: a vertical list of the time, the stored
 * address name and a turn-off button. The button stores the lock-screen flag as off, sends an
 * unlock broadcast and closes the activity.
 */
package com.weather.forecast.weatherchannel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weather.forecast.weatherchannel.database.ApplicationModules;
import com.weather.forecast.weatherchannel.database.PreferenceHelper;
import com.weather.weather_canal.weatherbest.R;

/** Shown when the screen turns off: the time and the current address; its button turns it off. */
public class LockScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This window flag lets the activity appear above the keyguard; it is set before any
        // content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView time = new TextView(this);
        // The time is formatted once, in the user's 12- or 24-hour format, and is not updated
        // while the screen stays open.
        time.setText(DateFormat.getTimeFormat(this).format(new java.util.Date()));
        TextView place = new TextView(this);
        // With no stored address this shows the no-location label.
        place.setText(ApplicationModules.getCurrentAddressName(this));
        Button turnOff = new Button(this);
        turnOff.setText(R.string.lbl_turn_off_lock_screen);
        turnOff.setOnClickListener(v -> {
            // The value is saved as the string "false", the form getBooleanSPR parses, so the
            // screen-off receiver treats the lock screen as off.
            PreferenceHelper.saveStringSPR("KEY_LOCK_SCREEN", "false", this);
            // DrawerTest expects the drawer's lock-screen toggle to be unchecked once this
            // broadcast is handled.
            sendBroadcast(new Intent("com.weather.forecast.weatherchannel.weather.unlock"));
            finish();
        });
        // Child order matters: DrawerTest clicks the child at index 2 to reach the button.
        layout.addView(time);
        layout.addView(place);
        layout.addView(turnOff);
        setContentView(layout);
    }
}
