package com.google.android.gms.internal.ads;

/**
 * Stand-in for the ad SDK's shared state: the instance and its client.
 */
public class AdClientHolder {
    public static final AdClientHolder instance = new AdClientHolder();
    public final AdClient client = new AdClient();
}
