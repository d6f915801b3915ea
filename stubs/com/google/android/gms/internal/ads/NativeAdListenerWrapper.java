package com.google.android.gms.internal.ads;

import android.view.View;

/**
 * Stand-in for the ad SDK's native-ad listener wrapper. No ad network runs here, so no native ad
 * ever reaches its listener.
 */
public class NativeAdListenerWrapper {
    public final Listener listener;

    public NativeAdListenerWrapper(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onNativeAdLoaded(View adView);
    }
}
