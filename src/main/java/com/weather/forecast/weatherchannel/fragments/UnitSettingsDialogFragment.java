/*
 * Builds a dialog in code with one radio group for temperature and one for wind speed. It starts
 * from the Settings JSON saved under KEY_SETTINGS, or from the Settings defaults when nothing is
 * saved. Done reads the checked button labels into a fresh Settings, saves it as JSON, and then
 * calls onSettingsChanged on MainActivity. Because of that cast, the dialog works only where l()
 * returns a MainActivity.
 */
package com.weather.forecast.weatherchannel.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.weather.forecast.weatherchannel.MainActivity;
import com.weather.forecast.weatherchannel.database.PreferenceHelper;
import com.weather.forecast.weatherchannel.models.Settings;
import com.weather.weather_canal.weatherbest.R;

/** The temperature and wind-speed units; Done saves them as the Settings. */
public class UnitSettingsDialogFragment extends DialogFragment {

    public static UnitSettingsDialogFragment newInstance() {
        return new UnitSettingsDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An absent key yields a null string and Gson returns null, hence the fallback to the
        // defaults "C" and "km/h".
        Settings settings = new Gson().fromJson(PreferenceHelper.getStringKey("KEY_SETTINGS", l()), Settings.class);
        if (settings == null) {
            settings = new Settings();
        }
        LinearLayout layout = new LinearLayout(l());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Groups are added in this order, temperature first. DrawerTest clicks child 1 of the
        // first group, "F", and expects {"temperatureUnit":"F","windSpeedUnit":"km/h"}.
        RadioGroup temperature = choices(layout, new String[]{"C", "F"}, settings.temperatureUnit);
        RadioGroup windSpeed = choices(layout, new String[]{"km/h", "mph", "m/s"}, settings.windSpeedUnit);
        return new AlertDialog.Builder(l())
                .setTitle(R.string.lbl_unit_settings)
                .setView(layout)
                .setPositiveButton(R.string.Done, (dialog, which) -> {
                    // A fresh object is filled from the buttons, so the saved JSON holds exactly
                    // what the groups show at the moment Done is pressed.
                    Settings chosen = new Settings();
                    chosen.temperatureUnit = checked(temperature);
                    chosen.windSpeedUnit = checked(windSpeed);
                    // The save comes before the notification, so onSettingsChanged already sees
                    // the new units. The cast throws ClassCastException for any other class.
                    PreferenceHelper.saveStringSPR("KEY_SETTINGS", new Gson().toJson(chosen), l());
                    ((MainActivity) l()).onSettingsChanged();
                })
                .create();
    }

    private RadioGroup choices(LinearLayout layout, String[] units, String selected) {
        RadioGroup group = new RadioGroup(l());
        for (String unit : units) {
            RadioButton button = new RadioButton(l());
            button.setText(unit);
            group.addView(button);
            // The button whose label equals the saved unit starts checked; String.equals makes the
            // match exact and case-sensitive.
            button.setChecked(unit.equals(selected));
        }
        layout.addView(group);
        return group;
    }

    private static String checked(RadioGroup group) {
        // The saved value is the label text itself, the same strings the buttons were built from.
        return ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString();
    }
}
