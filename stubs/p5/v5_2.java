package p5;

import android.view.View;

/**
 * Stand-in for the ad SDK's native-ad listener wrapper. No ad network runs here, so no native ad
 * ever reaches its listener.
 */
public class v5_2 {
    public final Listener a;

    public v5_2(Listener listener) {
        a = listener;
    }

    public interface Listener {
        void onNativeAdLoaded(View adView);
    }
}
