package com.weather.forecast.weatherchannel.models;

public class Location {

    public static class Address {
        private String formatted_address;
        private String country_code;
        private double latitude;
        private double longitude;

        /** The current address for a place the platform found. */
        public static Address of(android.location.Address place) {
            Address address = new Address();
            address.formatted_address = place.getAddressLine(0) != null ? place.getAddressLine(0) : place.getFeatureName();
            address.country_code = place.getCountryCode();
            address.latitude = place.getLatitude();
            address.longitude = place.getLongitude();
            return address;
        }

        public String getFormatted_address() {
            return formatted_address;
        }

        public String getCountry_code() {
            return country_code;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
