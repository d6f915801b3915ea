/*
 * TuneRowAdapter calls these on row and play taps, passing the position it captured when it bound
 * the row.
 */
package app.listener;

import android.widget.ImageView;

/**
 * A tune row's actions: its options dialog, and its preview (state -1 pauses).
 */
public interface TuneDialogCallback {
    void showTuneOptions(int position);

    void togglePreview(int position, int state, ImageView playButton);
}
