package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request, built by its Builder.
 */
public class AdRequest {
    /**
     * The builder's settings are dropped here, while the SDK's request keeps them.
     */
    public AdRequest(Builder builder) {
    }

    public static class Builder {
    }
}
