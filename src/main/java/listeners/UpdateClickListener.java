/*
 * Each tap opens the url given at construction with an ACTION_VIEW intent. With no app to handle
 * it, startActivity throws ActivityNotFoundException.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torlator.setcallertune.SplashExit.SplashActivity;

/**
 * The update dialog's button: opens the url.
 */
public class UpdateClickListener implements View.OnClickListener {

    public final SplashActivity activity;
    public final String url;

    public UpdateClickListener(SplashActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
