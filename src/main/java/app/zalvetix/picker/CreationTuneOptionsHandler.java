/*
 * Drives the set-as dialog and preview playback for the list held by holder.activity.
 * showTuneOptions records the chosen item's value in fileName, then sends each dialog button
 * either to SIMActivity or to setAsTone with one of three flag sets. togglePreview pauses the
 * MediaPlayer kept in the static CreationActivity.player, or replaces it and starts it, so every
 * handler instance shares one player.
 */
package app.zalvetix.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.torlator.setcallertune.R;
import com.torlator.setcallertune.activity.CreationActivity;
import com.torlator.setcallertune.activity.LoadTask;
import com.torlator.setcallertune.activity.SIMActivity;

import app.listener.TuneDialogCallback;

public class CreationTuneOptionsHandler implements TuneDialogCallback {

    /**
     * Supplies the activity whose items, fileName, adapter, setAsTone and stopPlayer both
     * callbacks use; it is set once in the constructor.
     */
    public final LoadTask holder;

    @Override
    public void showTuneOptions(final int position) {

        // Stored as soon as the dialog opens, before any button is pressed, so fileName already
        // holds this item's value whichever option is chosen.
        holder.activity.fileName = holder.activity.items.get(position).value;

        final Dialog dialog = new Dialog(holder.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_set);
        // Outside touches do not close the dialog; it closes when an option button dismisses it or
        // through the back key.
        dialog.setCanceledOnTouchOutside(false);

        ImageView caller = dialog.findViewById(R.id.caller);
        ImageView rings = dialog.findViewById(R.id.rings);
        ImageView notis = dialog.findViewById(R.id.notis);
        ImageView alarms = dialog.findViewById(R.id.alarms);

        ImageView download = dialog.findViewById(R.id.download);
        // The download button is hidden here, so this dialog offers only the caller option and the
        // three tone options.
        download.setVisibility(View.GONE);

        caller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();

                // Writes 1 under key "b" in the private preferences file "a" before SIMActivity
                // starts; apply() saves it asynchronously.
                SharedPreferences sharedPreferences = holder.activity.getSharedPreferences("a",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("b", 1);
                editor.apply();

                holder.activity.startActivity(new Intent(holder.activity, SIMActivity.class));

            }
        });

        rings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The buttons differ only in arguments: rings passes (true,false,false,1), notis
                // (false,true,false,2) and alarms (false,false,true,3), so exactly one flag is
                // true and the last argument numbers it.
                holder.activity.setAsTone(position,true, false, false, 1);
                dialog.dismiss();
            }
        });

        notis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.activity.setAsTone(position,false, true, false, 2);
                dialog.dismiss();
            }
        });

        alarms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.activity.setAsTone(position,false, false, true, 3);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public void togglePreview(final int position, int state, final ImageView imageView) {
        // State -1 only pauses and does not release the player; any other state first calls
        // stopPlayer and then builds a new player.
        if(state == -1) {
            if(CreationActivity.player!=null && CreationActivity.player.isPlaying()) {
                CreationActivity.player.pause();
            }
        } else {

            holder.activity.stopPlayer();

            try {

                // prepare() blocks the calling thread until the source is ready, so start() can
                // follow at once; when playback ends, the row's icon is deselected.
                CreationActivity.player = new MediaPlayer();
                CreationActivity.player.setDataSource(holder.activity.items.get(position).value);
                CreationActivity.player.prepare();
                CreationActivity.player.start();
                CreationActivity.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        imageView.setSelected(false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // An item that can't be played frees its player and shows as not playing.
                holder.activity.stopPlayer();
                holder.activity.adapter.selectedIndex = -1;
            }
        }
    }

    public CreationTuneOptionsHandler(LoadTask holder) {
        this.holder = holder;
    }
}
