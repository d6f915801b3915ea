/*
 * Opens CreationActivity from FirstActivity after an ad, but only on Android M or later and only
 * once the app may write system settings; below M a click does nothing.
 */
package app.zalvetix.picker;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.torlator.setcallertune.activity.CreationActivity;
import com.torlator.setcallertune.activity.FirstActivity;

import ads.AdManager;

public class OpenCreationClickListener implements View.OnClickListener {

    public final FirstActivity activity;

    public OpenCreationClickListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without the permission, this click only calls openWriteSettings and does not open
            // the screen; a later click, once canWrite is true, shows the ad.
            if (!Settings.System.canWrite(activity.getApplicationContext())) {
                activity.openWriteSettings();
            } else if (Settings.System.canWrite(activity.getApplicationContext())) {
                AdManager.getInstance(activity).showAd(activity, new AdManager.AdListener() {
                    @Override
                    public void onAdFinished() {
                        activity.startActivity(new Intent(activity, CreationActivity.class));
                    }
                });
            }
        }

    }
}
