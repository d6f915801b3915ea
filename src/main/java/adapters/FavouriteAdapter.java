/*
 * Lists the favourite tunes in the shared tune-row layout. It adapts the storage package's
 * callback to the one the base adapter calls. Row taps reach onItemClick, and play taps reach
 * onPlayClick with the same position, state and button.
 */
package adapters;

import android.widget.ImageView;

import com.torlator.setcallertune.activity.FavouriteActivity;

import java.util.List;

import adapter.TuneRowAdapter;
import app.model.KeyValue;
import storage.TuneDialogCallback;

/**
 * The favourite tunes.
 */
public class FavouriteAdapter extends TuneRowAdapter {

    /**
     * -1 when nothing plays.
     */
    public int playingPosition = -1;

    public FavouriteAdapter(FavouriteActivity activity, List<KeyValue> items, final TuneDialogCallback callback) {
        // The base adapter takes the app.listener interface, so each of its two methods here
        // forwards to the storage callback.
        super(activity, items, new app.listener.TuneDialogCallback() {
            @Override
            public void showTuneOptions(int position) {
                callback.onItemClick(position);
            }

            @Override
            public void togglePreview(int position, int state, ImageView playButton) {
                callback.onPlayClick(position, state, playButton);
            }
        });
    }

    @Override
    public int playing() {
        return playingPosition;
    }

    @Override
    public void setPlaying(int position) {
        playingPosition = position;
    }
}
