/*
 * Builds the activity's list off the main thread, then shows it. doInBackground turns each path in
 * activity.paths into a KeyValue and adds it to activity.items. onPostExecute, on the main thread,
 * gives those items to a new RingtoneAdapter and attaches it with a vertical layout.
 */
package com.torlator.setcallertune.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.zalvetix.picker.CreationTuneOptionsHandler;

import app.model.KeyValue;

import adapter.RingtoneAdapter;

public class LoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * The activity whose paths, items, adapter and recyclerView fields this task reads and writes.
     */
    public final CreationActivity activity;

    public LoadTask(CreationActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPostExecute(Void aVoid) {
        // The options handler gets this task, and through its activity field it can reach the
        // activity.
        activity.adapter = new RingtoneAdapter(activity,activity.items,new CreationTuneOptionsHandler(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        activity.recyclerView.setLayoutManager(layoutManager);
        activity.recyclerView.setAdapter(activity.adapter);
        super.onPostExecute(aVoid);
    }

    @Override
    public Void doInBackground(Void... voids) {
        for (int i = 0; i < activity.paths.size(); i++) {
            KeyValue keyValue = new KeyValue();
            // The key is the text after the last '/', so "/a/b/tone.mp3" gives "tone.mp3"; a path
            // with no '/' gives lastIndexOf -1 + 1 = 0, the whole string.
            keyValue.key = activity.paths.get(i).substring(activity.paths.get(i).lastIndexOf('/') + 1);
            keyValue.value = activity.paths.get(i);
            activity.items.add(keyValue);
        }
        return null;
    }

}
