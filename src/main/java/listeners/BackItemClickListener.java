/*
 * Behaves exactly like MainItemClickListener but is typed for BackActivity; the tapped position
 * indexes the apps list given here.
 */
package listeners;

import com.torlator.setcallertune.SplashExit.BackActivity;

import ads.MoreApp;

import java.util.List;

/**
 * A tap on a cell of the exit screen's more-apps grid opens that app's store page.
 */
public class BackItemClickListener extends MainItemClickListener {

    public BackItemClickListener(BackActivity activity, List<MoreApp> apps) {
        super(activity, apps);
    }
}
