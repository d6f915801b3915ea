/*
 * Lists the online tunes in the shared tune-row layout and adds a visible favourite toggle to each
 * row. The toggle's selected state mirrors whether the tune's name is a key in TuneStore. It is
 * read when the row is bound and read again after each tap. As in the other lists, the playing row
 * lives in one field that the base adapter reads and writes.
 */
package adapter;

import android.view.View;

import com.torlator.setcallertune.activity.ZalveTixActivity;

import java.util.ArrayList;

import app.model.KeyValue;
import app.zalvetix.picker.TuneOptionsHandler;
import storage.TuneStore;

/**
 * The online tunes, each with a favourite toggle that adds it to TuneStore or removes it.
 */
public class TuneAdapter extends TuneRowAdapter {

    public final TuneStore store;
    public int selectedPosition = -1;

    public TuneAdapter(ZalveTixActivity activity, ArrayList<KeyValue> tunes, TuneOptionsHandler handler) {
        super(activity, tunes, handler);
        // Each adapter opens its own TuneStore over the favourites preference file, so it sees the
        // same entries as any other TuneStore.
        this.store = new TuneStore(activity);
    }

    @Override
    public void onBindViewHolder(final Row row, final int position) {
        super.onBindViewHolder(row, position);
        row.favourite.setVisibility(View.VISIBLE);
        row.favourite.setSelected(store.contains(items.get(position).key));
        row.favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                store.toggle(items.get(position));
                // Re-reads the store instead of flipping the icon, so the icon always matches what
                // toggle left stored.
                row.favourite.setSelected(store.contains(items.get(position).key));
            }
        });
    }

    @Override
    public int playing() {
        return selectedPosition;
    }

    @Override
    public void setPlaying(int position) {
        selectedPosition = position;
    }
}
