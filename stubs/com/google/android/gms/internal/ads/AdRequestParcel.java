package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's built ad request.
 */
public class AdRequestParcel {
    public AdRequestParcel(AdRequestParams builder) {
    }
}
