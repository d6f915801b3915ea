/*
 * Volley error listener for the splash's ad-settings request. Whatever the failure, it logs the
 * error and shows the retry dialog.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torlator.setcallertune.SplashExit.SplashActivity;

/**
 * A failed ad-settings request shows the retry dialog.
 */
public class SplashErrorListener implements Response.ErrorListener {

    public final Dialog retryDialog;

    public SplashErrorListener(SplashActivity splashActivity, Dialog retryDialog, TextView retryButton, Activity activity, SplashCallback callback) {
        this.retryDialog = retryDialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The stack trace goes only to the log; nothing else records the failure.
        error.printStackTrace();
        retryDialog.show();
    }
}
