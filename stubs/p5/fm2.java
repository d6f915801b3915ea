package p5;

import android.content.Context;

/**
 * Stand-in for the ad SDK's request conversion.
 */
public class fm2 {
    public static pp2 a(Context context, pp2 request) {
        return request;
    }
}
