package y0;

import android.content.Context;

/**
 * Stand-in for the ad SDK's initialiser. No ad network runs here, so there is nothing to start.
 */
public class e_2 {
    public static void f(Context context) {
    }
}
