/*
 * Opens the store page of the tapped more-apps entry through StoreHelper.
 */
package listeners;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import ads.MoreApp;

import helpers.StoreHelper;

import java.util.List;

/**
 * A tap on a more-apps cell opens that app's store page.
 */
public class MainItemClickListener implements AdapterView.OnItemClickListener {

    public final Activity activity;
    public final List<MoreApp> apps;

    public MainItemClickListener(Activity activity, List<MoreApp> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes apps directly, so this must be the list the grid's adapter shows. For
        // example, tapping the third cell opens details?id= with the package of apps.get(2).
        StoreHelper.openStore(activity, "details?id=" + apps.get(position).packageName);
    }
}
