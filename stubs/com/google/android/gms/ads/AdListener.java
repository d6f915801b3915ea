package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad listener. No ad network runs here: loads only ever report that no
 * ad came.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
