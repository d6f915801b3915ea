package ads;

import g4.AdListener;
import g4.n_2;

/**
 * The splash interstitial's listener: the app goes on once the ad closes or none loads.
 */
public class InterstitialAdListener extends AdListener {

    public final AdManager adManager;
    public final n_2 interstitial;
    public final AdManager.Callback callback;

    public InterstitialAdListener(AdManager adManager, n_2 interstitial, AdManager.Callback callback) {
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
        callback.onComplete();
    }
}
