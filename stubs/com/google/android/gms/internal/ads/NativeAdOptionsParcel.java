package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.NativeAdOptions;

/**
 * Stand-in for the ad SDK's native-ad options wrapper.
 */
public class NativeAdOptionsParcel {
    public NativeAdOptionsParcel(NativeAdOptions options) {
    }
}
