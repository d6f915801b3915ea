/*
 * Takes a loaded native ad view from the ad library's wrapper and makes it the container's only
 * child.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.NativeAdListenerWrapper;

/**
 * Puts a loaded native ad into its container.
 */
public class NativeAdLoadListener implements NativeAdListenerWrapper.Listener {

    public final AdManager adManager;
    public final ViewGroup container;

    public NativeAdLoadListener(AdManager adManager, ViewGroup container) {
        this.adManager = adManager;
        this.container = container;
    }

    @Override
    public void onNativeAdLoaded(View adView) {
        // Emptied first, so a later load replaces the old ad instead of stacking under it.
        container.removeAllViews();
        container.addView(adView);
    }
}
