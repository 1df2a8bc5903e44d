/*
 * Writes a message to the Android error log under the fixed tag DebugLog.
 */
package com.utility;

import android.util.Log;

public class DebugLog {

    public static void loge(String message) {
        Log.e("DebugLog", message);
    }
}
