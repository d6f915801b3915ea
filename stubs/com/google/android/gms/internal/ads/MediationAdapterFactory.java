package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's mediation adapter factory.
 */
public class MediationAdapterFactory {
}
