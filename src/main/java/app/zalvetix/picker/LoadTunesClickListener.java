/*
 * Handles a tap on one category. It rebuilds the activity's tune list from that category's URLs in
 * zalveTixJson, redraws the list, and marks only the tapped category as selected.
 */
package app.zalvetix.picker;

import android.view.View;

import com.torlator.setcallertune.activity.ZalveTixActivity;

import java.util.ArrayList;

import app.model.KeyValue;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadTunesClickListener implements View.OnClickListener {

    public final ZalveTixActivity.CategoryAdapter parent;
    public final int position;

    public LoadTunesClickListener(ZalveTixActivity.CategoryAdapter adapter, int position) {
        this.parent = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // The list is replaced before parsing, so a JSON error leaves it empty or holding only the
        // entries parsed before the failure.
        parent.activity.tunes = new ArrayList<>();
        parent.activity.releasePlayer();

        try {

            JSONObject jsonObject = new JSONObject(parent.activity.zalveTixJson);
            // position indexes both the "callretune" array and parent.categories, so the two must
            // be in the same order.
            JSONArray jsonArray = jsonObject.getJSONArray("callretune").getJSONObject(position).getJSONArray("ct_url");

            for (int i = 0; i < jsonArray.length(); i++) {

                KeyValue keyValue = new KeyValue();

                String url = jsonArray.getString(i);

                // File name is the last path segment of the URL
                String name = url.substring(url.lastIndexOf('/') + 1);
                // For ".../tones/song.mp3" the name is "song.mp3"; a string with no '/' gives
                // lastIndexOf -1, so substring(0) keeps it whole.
                keyValue.value = url;
                keyValue.key = name;

                parent.activity.tunes.add(keyValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ZalveTixActivity.setupTuneList(parent.activity);

        for (int i = 0; i < parent.categories.size(); i++) {
            parent.categories.get(i).selected = false;
        }

        parent.categories.get(this.position).selected = true;
        parent.notifyDataSetChanged();

    }
}
