/*
 * Two small device helpers: whether an active network is connected, and a pixel length converted
 * to dp by dividing by the screen density.
 */
package com.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UtilsLib {

    public static boolean isNetworkConnect(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the result is null, which counts as not connected.
        return network != null && network.isConnected();
    }

    public static float convertPixelsToDp(Context context, float px) {
        // At density 2.0, 100 px gives 50 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
