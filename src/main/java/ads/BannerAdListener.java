/*
 * Listens to a native ad load, and when it fails has AdManager show a banner in the same
 * container. With AdManager.showBanner, that only empties the container.
 */
package ads;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

/**
 * The native-ad loader's listener: when no ad loads, the container falls back to a banner.
 */
public class BannerAdListener extends AdListener {

    public final AdManager adManager;
    public final ViewGroup container;

    public BannerAdListener(AdManager adManager, ViewGroup container) {
        this.adManager = adManager;
        this.container = container;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        adManager.showBanner(container);
    }
}
