/*
 * Replaces the stored current address with the place of the device's last known location. This
 * happens only when share-location is on and coarse location permission is granted. Every failed
 * step returns quietly and leaves the stored address unchanged.
 */
package com.weather.forecast.weatherchannel.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.LocationManager;

import com.weather.forecast.weatherchannel.database.ApplicationModules;
import com.weather.forecast.weatherchannel.database.PreferenceHelper;
import com.weather.forecast.weatherchannel.models.Location.Address;

import java.util.List;

public class LocationHelper {

    /** Sharing on, with permission: the device's last known place becomes the current address. */
    public static void applyShareLocationSetting(Activity activity) {
        // Both checks come first, so the location service is never touched unless both pass.
        if (!PreferenceHelper.isShareLocationData(activity)
                || activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Only the network provider's cached fix is used; no new fix is requested, and a device
        // without one stops at the null check.
        android.location.Location last = activity.getSystemService(LocationManager.class)
                .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (last == null) {
            return;
        }
        try {
            // At most one result is requested. DrawerTest's stub answers every position with
            // "Here".
            List<android.location.Address> places = new Geocoder(activity).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (places != null && !places.isEmpty()) {
                ApplicationModules.setCurrentAddress(activity, Address.of(places.get(0)));
            }
        } catch (Exception e) {
            // Geocoder I/O errors and any other exception end here, only logged.
            com.utility.DebugLog.loge("applyShareLocationSetting: " + e);
        }
    }
}
