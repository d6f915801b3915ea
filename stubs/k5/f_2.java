package k5;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger.
 */
public class f_2 {
    public static void q2(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void k2(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
