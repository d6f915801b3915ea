/*
 * Keeps favourites in the favourites preference file, one string entry per tune keyed by its name.
 * TuneAdapter checks and toggles entries, and getItems rebuilds the list sorted by key. Two tunes
 * with the same name share one entry, so favouriting one marks both.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.model.KeyValue;

/**
 * The favourite tunes, kept in preferences: key is the tune's name, value its URL.
 */
public class TuneStore {

    public final SharedPreferences prefs;

    public TuneStore(Context context) {
        prefs = context.getSharedPreferences("favourites", Context.MODE_PRIVATE);
    }

    /** The favourites, in name order. */
    public List<KeyValue> getItems() {
        List<KeyValue> items = new ArrayList<>();
        // TreeMap sorts keys in natural String order, so capitals come first: "Zed" sorts before
        // "apple".
        for (Map.Entry<String, ?> entry : new TreeMap<>(prefs.getAll()).entrySet()) {
            KeyValue item = new KeyValue();
            item.key = entry.getKey();
            // toggle writes every entry with putString, so the cast holds; an entry of another
            // type would throw ClassCastException.
            item.value = (String) entry.getValue();
            items.add(item);
        }
        return items;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void toggle(KeyValue tune) {
        if (contains(tune.key)) {
            // apply writes to disk later, but the in-memory preferences change at once, so
            // TuneAdapter's contains call right after the tap already sees the change.
            prefs.edit().remove(tune.key).apply();
        } else {
            prefs.edit().putString(tune.key, tune.value).apply();
        }
    }
}
