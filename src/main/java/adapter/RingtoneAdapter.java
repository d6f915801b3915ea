/*
 * Lists the downloaded tunes in the shared tune-row layout and keeps the playing row in its own
 * field, so the base adapter can mark that row and toggle its preview.
 */
package adapter;

import com.torlator.setcallertune.activity.CreationActivity;

import java.util.ArrayList;

import app.model.KeyValue;
import app.zalvetix.picker.CreationTuneOptionsHandler;

/**
 * The downloaded tunes.
 */
public class RingtoneAdapter extends TuneRowAdapter {

    /**
     * Starts at -1, meaning no row plays; the base adapter reads it through playing() when binding
     * and writes it through setPlaying() on play taps.
     */
    public int selectedIndex = -1;

    public RingtoneAdapter(CreationActivity activity, ArrayList<KeyValue> items, CreationTuneOptionsHandler handler) {
        super(activity, items, handler);
    }

    @Override
    public int playing() {
        return selectedIndex;
    }

    @Override
    public void setPlaying(int position) {
        selectedIndex = position;
    }
}
