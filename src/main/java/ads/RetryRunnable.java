/*
 * Holds the check that the splash posts to show its retry dialog.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.torlator.setcallertune.SplashExit.SplashActivity;

/**
 * Posted a second after the splash starts: shows the retry dialog when the splash found itself
 * offline.
 */
public class RetryRunnable implements Runnable {

    public final SplashActivity splashActivity;
    public final Dialog retryDialog;

    public RetryRunnable(SplashActivity splashActivity, TextView retryButton, Activity activity, Dialog retryDialog) {
        this.splashActivity = splashActivity;
        this.retryDialog = retryDialog;
    }

    @Override
    public void run() {
        // Reads networkAvailable when the post fires, not when it was scheduled, so any check that
        // ran in between decides the outcome.
        if (!splashActivity.networkAvailable) {
            retryDialog.show();
        }
    }
}
