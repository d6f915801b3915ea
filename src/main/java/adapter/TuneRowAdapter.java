/*
 * Base adapter for the tune lists. It binds each KeyValue's key as the row name and marks the play
 * button selected on the row that the subclass reports as playing. Row taps and play taps go to a
 * TuneDialogCallback. Subclasses only hold the playing index through playing() and setPlaying(). A
 * play tap computes the new state, stores it, hands it to the callback with the button, then
 * rebinds every row so that at most one play button stays selected.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlator.setcallertune.R;

import java.util.List;

import app.listener.TuneDialogCallback;
import app.model.KeyValue;

/**
 * The tune lists' rows: the name and a play button that is selected on the playing row. A row tap
 * opens the tune's options; the play button previews the tune, or pauses it when it is playing.
 */
public abstract class TuneRowAdapter extends RecyclerView.Adapter<TuneRowAdapter.Row> {

    public final Context context;
    public final List<KeyValue> items;
    public final TuneDialogCallback callback;

    public TuneRowAdapter(Context context, List<KeyValue> items, TuneDialogCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    /** The playing row, -1 for none. */
    public abstract int playing();

    public abstract void setPlaying(int position);

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(context).inflate(R.layout.item_tune, parent, false));
    }

    @Override
    public void onBindViewHolder(final Row row, final int position) {
        row.name.setText(items.get(position).key);
        // Since playing() holds a single index, at most one row matches; -1 matches none.
        row.play.setSelected(playing() == position);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.showTuneOptions(position);
            }
        });
        row.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is the row to play, or -1 to pause it.
                int state = playing() == position ? -1 : position;
                // Stored before the callback runs, so playing() already returns the new state. For
                // example, tapping row 3 while row 1 plays gives state 3, and tapping row 3 again
                // gives -1.
                setPlaying(state);
                callback.togglePreview(position, state, row.play);
                // Rebinding every row clears the selected icon on the row that played before,
                // which a rebind of only this row would leave set.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views. The favourite view is looked up in every row, but only TuneAdapter
     * shows it and wires it.
     */
    public static class Row extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView play;
        public final ImageView favourite;

        public Row(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tune_name);
            play = itemView.findViewById(R.id.play);
            favourite = itemView.findViewById(R.id.fav);
        }
    }
}
