/*
 * FavouriteAdapter adapts this to the app.listener callback, forwarding showTuneOptions to
 * onItemClick and togglePreview to onPlayClick.
 */
package storage;

import android.widget.ImageView;

/**
 * A favourite row's actions: its tap, and its play button (playingPosition -1 pauses).
 */
public interface TuneDialogCallback {
    void onItemClick(int position);

    void onPlayClick(int currentPosition, int playingPosition, ImageView playButton);
}
