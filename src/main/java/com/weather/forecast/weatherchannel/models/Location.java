/*
 * Address is the app's own stored form of a place. Address.of builds it from an Android geocoder
 * Address, and it is saved as Gson JSON, so its field names become the JSON keys.
 */
package com.weather.forecast.weatherchannel.models;

public class Location {

    public static class Address {
        public String formatted_address;
        public String country_code;
        public double latitude;
        public double longitude;

        public static Address of(android.location.Address place) {
            Address address = new Address();
            // The first address line when there is one, else the feature name. DrawerTest's stub
            // sets only the feature name, so a search for "Lyon" is named "Lyon".
            address.formatted_address = place.getAddressLine(0) != null ? place.getAddressLine(0) : place.getFeatureName();
            address.country_code = place.getCountryCode();
            address.latitude = place.getLatitude();
            address.longitude = place.getLongitude();
            return address;
        }

        public String getCountry_code() {
            return country_code;
        }
    }
}
