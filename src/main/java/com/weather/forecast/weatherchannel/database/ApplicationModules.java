package com.weather.forecast.weatherchannel.database;

import android.content.Context;

import com.google.gson.Gson;
import com.weather.forecast.weatherchannel.models.Location.Address;

/** The current address, kept as JSON. */
public class ApplicationModules {

    public static Address getCurrentAddress(Context context) {
        return new Gson().fromJson(PreferenceHelper.getStringKey("KEY_CURRENT_ADDRESS", context), Address.class);
    }

    public static void setCurrentAddress(Context context, Address address) {
        PreferenceHelper.saveStringSPR("KEY_CURRENT_ADDRESS", new Gson().toJson(address), context);
    }
}
