package p5;

import android.content.Context;

/**
 * Stand-in for the ad SDK's call that makes a native-ad loader for an ad unit.
 */
public class bn2 {
    public bn2(sm2 client, Context context, String adUnitId, jb adapterFactory) {
    }

    public qn2 b(Context context, boolean unused) {
        return new qn2();
    }
}
