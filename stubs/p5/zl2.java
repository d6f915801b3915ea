package p5;

import g4.AdListener;

/**
 * Stand-in for the ad SDK's ad listener wrapper: a the listener.
 */
public class zl2 {
    public final AdListener a;

    public zl2(AdListener listener) {
        a = listener;
    }
}
