/*
 * Keeps the current address as Gson JSON under KEY_CURRENT_ADDRESS through PreferenceHelper. Every
 * read parses the stored text again, so each call returns a new Address object.
 */
package com.weather.forecast.weatherchannel.database;

import android.content.Context;

import com.google.gson.Gson;
import com.weather.forecast.weatherchannel.models.Location.Address;
import com.weather.weather_canal.weatherbest.R;

/** The current address, kept as JSON. */
public class ApplicationModules {

    public static Address getCurrentAddress(Context context) {
        // With nothing saved the stored string is null and Gson returns null, so callers must
        // handle a null address.
        return new Gson().fromJson(PreferenceHelper.getStringKey("KEY_CURRENT_ADDRESS", context), Address.class);
    }

    public static String getCurrentAddressName(Context context) {
        Address address = getCurrentAddress(context);
        // The formatted address is used as the display name, and the no-location label stands in
        // when nothing is stored.
        return address != null ? address.formatted_address : context.getString(R.string.lbl_no_location);
    }

    public static void setCurrentAddress(Context context, Address address) {
        PreferenceHelper.saveStringSPR("KEY_CURRENT_ADDRESS", new Gson().toJson(address), context);
    }
}
