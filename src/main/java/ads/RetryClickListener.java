/*
 * Handles the retry button in the splash's offline dialog.
 */
package ads;

import android.view.View;

import com.torlator.setcallertune.SplashExit.SplashActivity;

/**
 * The retry button: reloads the splash once a network is there.
 */
public class RetryClickListener implements View.OnClickListener {

    public final SplashActivity splashActivity;
    public final SplashCallback callback;

    public RetryClickListener(SplashActivity splashActivity, SplashCallback callback) {
        this.splashActivity = splashActivity;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Checks the network at tap time; with no network the tap does nothing, and the user must
        // tap again once connected.
        if (splashActivity.isNetworkConnected()) {
            callback.onReload();
        }
    }
}
