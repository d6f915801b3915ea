/*
 * Works like MainAdapterRunnable but takes the grid from BackActivity; that gridView is read at
 * construction, so it must be set first.
 */
package listeners;

import com.torlator.setcallertune.SplashExit.BackActivity;

import adapters.MoreAppsAdapter;

/**
 * Sets the more-apps adapter on the exit screen's grid.
 */
public class BackAdapterRunnable extends MainAdapterRunnable {

    public BackAdapterRunnable(BackActivity activity, MoreAppsAdapter adapter) {
        super(activity.gridView, adapter);
    }
}
