package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger.
 */
public class AdLog {
    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
