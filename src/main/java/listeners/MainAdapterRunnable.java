/*
 * A Runnable that attaches a MoreAppsAdapter to a grid, so the attach can be posted to run later,
 * for example on the UI thread.
 */
package listeners;

import android.widget.GridView;

import com.torlator.setcallertune.SplashExit.MainActivity;

import adapters.MoreAppsAdapter;

/**
 * Sets the more-apps adapter on the screen's grid.
 */
public class MainAdapterRunnable implements Runnable {

    public final GridView gridView;
    public final MoreAppsAdapter adapter;

    public MainAdapterRunnable(MainActivity activity, MoreAppsAdapter adapter) {
        // Reads the activity's gridView now, so it must already be set; a null grid only fails
        // when run() is called.
        this(activity.gridView, adapter);
    }

    public MainAdapterRunnable(GridView gridView, MoreAppsAdapter adapter) {
        this.gridView = gridView;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        gridView.setAdapter(adapter);
    }
}
