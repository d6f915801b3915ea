/*
 * Acts as ZalveTixActivity's tune callback for streamed tunes. showTuneOptions stores the tune's
 * URL in fileName and offers five actions: SIMActivity, three downloadTune calls, or a plain
 * download into the hidden .SetZalveTix folder through TuneDownloadTask. togglePreview pauses the
 * static ZalveTixActivity.mediaPlayer, or replaces it and prepares it asynchronously from the URL,
 * and covers the wait with CreationFileLister's progress dialog.
 */
package app.zalvetix.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.torlator.setcallertune.R;
import com.torlator.setcallertune.activity.ZalveTixActivity;
import com.torlator.setcallertune.activity.SIMActivity;

import java.io.File;

import app.listener.TuneDialogCallback;
import utils.CreationFileLister;

/**
 * Shows the set-as dialog and preview playback for ZalveTixActivity's tunes. In each entry, key
 * is the file name and value is the source URL.
 */
public class TuneOptionsHandler implements TuneDialogCallback {

    public final ZalveTixActivity activity;

    @Override
    public void showTuneOptions(final int position) {

        // fileName is set when the dialog opens and read again by the download button below as the
        // URL to fetch, so it must still hold this tune's value when that button is pressed.
        activity.fileName = activity.tunes.get(position).value;

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_set);
        dialog.setCanceledOnTouchOutside(false);

        ImageView caller = dialog.findViewById(R.id.caller);
        ImageView rings = dialog.findViewById(R.id.rings);
        ImageView notis = dialog.findViewById(R.id.notis);
        ImageView alarms = dialog.findViewById(R.id.alarms);
        ImageView download = dialog.findViewById(R.id.download);

        caller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // Writes 1 under key "b" in the private preferences file "a", then starts
                // SIMActivity.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("a",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("b", 1);
                editor.apply();

                activity.startActivity(new Intent(activity, SIMActivity.class));

            }
        });

        rings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arguments differ per button: rings (true,false,false,1), notis
                // (false,true,false,2), alarms (false,false,true,3).
                activity.downloadTune(position,true, false, false, 1);
                dialog.dismiss();
            }
        });

        notis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.downloadTune(position,false, true, false, 2);
                dialog.dismiss();
            }
        });

        alarms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.downloadTune(position,false, false, true, 3);
                dialog.dismiss();
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // The target is the dot-prefixed .SetZalveTix directory under external storage;
                // mkdirs creates it and returns false when it already exists.
                File mainFile = new File(Environment.getExternalStorageDirectory() + "");
                File folder = new File(mainFile, "/.SetZalveTix/");
                folder.mkdirs();

                File file = new File(mainFile.getAbsolutePath() + "/.SetZalveTix/" + activity.tunes.get(position).key);

                // A regular file named by the tune's key counts as downloaded, so a repeat tap
                // only shows a toast and starts no task.
                if (file.isFile()) {
                    Toast.makeText(activity, "Already Downloaded !", Toast.LENGTH_SHORT).show();
                }
                else {

                    String url = activity.fileName;
                    String name = activity.tunes.get(position).key;

                    File tuneFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.SetZalveTix/");
                    if (!tuneFolder.exists()) {
                        tuneFolder.mkdirs();
                    }

                    // Replace any leftover file with the same name before downloading
                    File tuneFile = new File(tuneFolder, name);
                    // This branch is reached only when isFile() was false, so exists() is true
                    // here only for a non-file entry of that name, such as a directory.
                    if (tuneFile.exists()) {
                        tuneFile.delete();
                    }

                    // On success the task opens CreationActivity and finishes this activity; on
                    // failure it shows a toast and stays.
                    TuneDownloadTask tuneDownloadTask = new TuneDownloadTask(activity,url,tuneFile);
                    tuneDownloadTask.execute();
                }
            }
        });

        dialog.show();
    }

    @Override
    public void togglePreview(final int position, final int state, final ImageView img) {

        // The progress dialog is dismissed right away when pausing, in onPrepared once playback
        // starts, or in the catch when setup throws.
        CreationFileLister.showProgress(activity);

        if(state == -1) {
            CreationFileLister.progressDialog.dismiss();
            if(ZalveTixActivity.mediaPlayer!=null && ZalveTixActivity.mediaPlayer.isPlaying()) {
                ZalveTixActivity.mediaPlayer.pause();
                // The adapter refreshes only when a pause actually happened.
                activity.tuneAdapter.notifyDataSetChanged();
            }
        }
        else {

            // The previous player is released before the static field is overwritten with a new
            // instance.
            activity.releasePlayer();

            try {

                ZalveTixActivity.mediaPlayer = new MediaPlayer();
                ZalveTixActivity.mediaPlayer.setDataSource(activity.tunes.get(position).value);
                // prepareAsync returns at once and buffers the URL in the background; start, the
                // dismiss and the row refresh wait for onPrepared.
                ZalveTixActivity.mediaPlayer.prepareAsync();
                ZalveTixActivity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        ZalveTixActivity.mediaPlayer.start();
                        CreationFileLister.progressDialog.dismiss();
                        activity.tuneAdapter.notifyDataSetChanged();
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
                CreationFileLister.progressDialog.dismiss();
            }
        }
    }

    public TuneOptionsHandler(ZalveTixActivity activity) {
        this.activity = activity;
    }

}
