package g4;

import android.content.Context;

import p5.qn2;

/**
 * Stand-in for the ad SDK's ad loader: a its context, b the loader it sends through.
 */
public class e_2 {
    public final Context a;
    public final qn2 b;

    public e_2(Context context, qn2 loader) {
        a = context;
        b = loader;
    }
}
