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
import java.util.List;

/**
 * The more-apps grid: each cell shows the app's name and its logo, fetched off the main thread and
 * left blank when it can't be had.
 */
public class MoreAppsAdapter extends BaseAdapter {

    public final Activity activity;
    public final List<MoreApp> apps;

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
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_more_app, parent, false);
        final MoreApp app = apps.get(position);
        ((TextView) view.findViewById(R.id.app_label)).setText(app.name);
        final ImageView logo = (ImageView) view.findViewById(R.id.app_logo);
        logo.setImageDrawable(null);
        logo.setTag(app.logo);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(app.logo).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The cell may have been reused for another app meanwhile.
                            if (app.logo.equals(logo.getTag())) {
                                logo.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return view;
    }
}
