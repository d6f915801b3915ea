package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the ad SDK's ad listener wrapper.
 */
public class AdListenerWrapper {
    public final AdListener listener;

    public AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }
}
