package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's call that makes a native-ad loader for an ad unit.
 */
public class AdLoaderBuilderFactory {
    public AdLoaderBuilderFactory(AdClient client, Context context, String adUnitId, MediationAdapterFactory adapterFactory) {
    }

    public AdLoaderBuilder create(Context context, boolean unused) {
        return new AdLoaderBuilder();
    }
}
