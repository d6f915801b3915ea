package ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.torlator.setcallertune.SplashExit.SplashActivity;

import m2.ErrorListener;

/**
 * A failed ad-settings request shows the retry dialog.
 */
public class SplashErrorListener implements ErrorListener {

    public final Dialog retryDialog;

    public SplashErrorListener(SplashActivity splashActivity, Dialog retryDialog, TextView retryButton, Activity activity, SplashCallback callback) {
        this.retryDialog = retryDialog;
    }

    @Override
    public void onErrorResponse(Exception error) {
        error.printStackTrace();
        retryDialog.show();
    }
}
