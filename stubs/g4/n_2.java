package g4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's interstitial ad. No ad network runs here: a load reports to the
 * listener, later and on the main thread, that no ad came (code 3, no fill).
 */
public class n_2 {

    public String unitId;
    public AdListener listener;

    public n_2(Context context) {
    }

    public void c(String unitId) {
        this.unitId = unitId;
    }

    public void a(f_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public void b(AdListener listener) {
        this.listener = listener;
    }
}
