/*
 * Feeds a grid of MoreApp entries and binds each cell's name and logo. Logos are cached by their
 * address in logos. The first bind of an address stores a null placeholder and starts a background
 * thread. That thread downloads and decodes the image, stores the bitmap on the main thread and
 * rebinds the grid so the cell shows it. A failed download leaves the null in place, so the cell
 * stays blank and that address is not fetched again.
 */
package adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlator.setcallertune.R;

import ads.MoreApp;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The more-apps grid: each cell shows the app's name and its logo, fetched once off the main thread
 * and left blank when it can't be had.
 */
public class MoreAppsAdapter extends BaseAdapter {

    public final Activity activity;
    public final List<MoreApp> apps;
    /**
     * Touched only on the main thread: getView reads and writes it there, and the fetch thread
     * posts its write back through runOnUiThread.
     */
    public final Map<String, Bitmap> logos = new HashMap<>();

    public MoreAppsAdapter(Activity activity, List<MoreApp> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid passes one in, and inflates a new one only when it
        // doesn't.
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_more_app, parent, false);
        final MoreApp app = apps.get(position);
        ((TextView) view.findViewById(R.id.app_label)).setText(app.name);
        // Each logo is fetched once; a cell shows it when it has come, else stays blank.
        ((ImageView) view.findViewById(R.id.app_logo)).setImageBitmap(logos.get(app.logo));
        // Uses containsKey rather than get, because a null value means a fetch is running or has
        // failed; in either case no second thread starts.
        if (!logos.containsKey(app.logo)) {
            logos.put(app.logo, null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(app.logo).openStream()) {
                        // decodeStream returns null for data it can't decode, which is then stored
                        // and keeps the cell blank.
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                logos.put(app.logo, bitmap);
                                // Calls getView again for the visible cells, which now find the
                                // bitmap.
                                notifyDataSetChanged();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        return view;
    }
}
