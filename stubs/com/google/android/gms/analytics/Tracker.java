package com.google.android.gms.analytics;

import android.util.Log;

/** Stand-in for the analytics tracker: no analytics service is reached; each event is logged. */
public class Tracker {

    public void send(String category, String action) {
        Log.i("Tracker", category + ": " + action);
    }
}
