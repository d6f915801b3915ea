package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's request conversion.
 */
public class AdRequestConverter {
    public static AdRequestParcel convert(Context context, AdRequestParcel request) {
        return request;
    }
}
