/*
 * Lets the app move on after an interstitial. A closed ad and a failed load run the same callback,
 * so the caller continues either way.
 */
package ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The splash interstitial's listener: the app goes on once the ad closes or none loads.
 */
public class InterstitialAdListener extends AdListener {

    public final AdManager adManager;
    public final InterstitialAd interstitial;
    public final AdManager.Callback callback;

    public InterstitialAdListener(AdManager adManager, InterstitialAd interstitial, AdManager.Callback callback) {
        this.adManager = adManager;
        this.interstitial = interstitial;
        this.callback = callback;
    }

    @Override
    public void onAdClosed() {
        callback.onComplete();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is not read; any failure counts as done, exactly like a close.
        callback.onComplete();
    }
}
