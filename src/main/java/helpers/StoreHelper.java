/*
 * Builds store page paths and opens them. It first tries the market scheme, which the store app
 * handles. If no activity takes that, it opens the store's web address with the same path.
 */
package helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.torlator.setcallertune.R;

/**
 * Opens store pages: in the store app, else on the web.
 */
public class StoreHelper {

    public static void rateApp(Activity activity) {
        openStore(activity, "details?id=" + activity.getPackageName());
    }

    public static void openMoreApps(Activity activity) {
        // publisher_id comes from the string resources.
        openStore(activity, "developer?id=" + activity.getString(R.string.publisher_id));
    }

    public static void openStore(Activity activity, String page) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + page)));
        } catch (ActivityNotFoundException e) {
            // This second start is not caught, so with no browser either,
            // ActivityNotFoundException reaches the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + page)));
        }
    }
}
