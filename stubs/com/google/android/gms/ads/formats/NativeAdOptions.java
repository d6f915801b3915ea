package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Stand-in for the ad SDK's native-ad options, built by its Builder.
 */
public class NativeAdOptions {
    public static class Builder {
        public VideoOptions videoOptions;

        /**
         * videoOptions is dropped, while the SDK's built options carry them.
         */
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
