/*
 * Behaves exactly like UpdateClickListener and opens the given url; only the type differs.
 */
package listeners;

import com.torlator.setcallertune.SplashExit.SplashActivity;

/**
 * The install dialog's button: opens the moved app's url.
 */
public class InstallClickListener extends UpdateClickListener {

    public InstallClickListener(SplashActivity activity, String url) {
        super(activity, url);
    }
}
