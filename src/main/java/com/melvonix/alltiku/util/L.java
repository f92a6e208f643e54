/*
 * Writes error-level log lines under the single tag alltiku.
 */
package com.melvonix.alltiku.util;

import android.util.Log;

/**
 * Debug log.
 */
public class L {
    private static final String TAG = "alltiku";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
