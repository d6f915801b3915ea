/*
 * Shows the saved favourite tunes in a list and lets the user preview each one or apply it. Each
 * TuneStore item has a key, used as the file name, and a value, used as the URL for playback and
 * download. Tapping an item opens a dialog whose buttons set the tune as ringtone, notification or
 * alarm tone through setAsTone, save it through FavouriteTuneDownloadTask, or open SIMActivity
 * after writing a preference flag. Preview uses one static MediaPlayer that the play callback and
 * the lifecycle methods share; releasePlayer frees the old one before a new tune starts.
 * onActivityResult reads a picked contact and gives it the saved tune file as its ringtone, using
 * selectedUrl from the last item tapped.
 */
package com.torlator.setcallertune.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FavouriteAdapter;

import ads.AdManager;

import com.torlator.setcallertune.R;

import androidx.appcompat.app.AppCompatActivity;

import utils.CreationFileLister;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import storage.TuneDialogCallback;
import storage.TuneStore;

import app.zalvetix.picker.FavouriteTuneDownloadTask;

public class FavouriteActivity extends AppCompatActivity {
    /**
     * Each handler calls getItems() again and indexes it by adapter position, so that list must
     * keep the same order as the list passed to the adapter.
     */
    public TuneStore store;
    public RecyclerView favouriteList;
    public ImageView backButton;
    public LinearLayout emptyView;
    public LinearLayoutManager layoutManager;
    /**
     * Static, so one player is shared by all instances of this activity; releasePlayer sets it to
     * null after freeing it.
     */
    public static MediaPlayer mediaPlayer;
    public FavouriteAdapter adapter;
    /**
     * URL of the last tapped item, set in onItemClick; the download button and onActivityResult
     * read it later, so it is null until some item has been tapped.
     */
    public String selectedUrl;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so a back press, including the toolbar back button,
        // goes through ExitHelper instead of finishing the activity here.
        ExitHelper.show(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        AdManager.getInstance(this).showNativeAd(findViewById(R.id.small_native_container),"",AdManager.SMALL_NATIVE);


        backButton = findViewById(R.id.back);
        favouriteList = findViewById(R.id.favouriteList);
        emptyView = findViewById(R.id.empty_data);
        // onResume runs right after onCreate and releases this player, so the first preview always
        // builds its own.
        mediaPlayer = new MediaPlayer();
        store = new TuneStore(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The choice is made once from the item count: with zero items the empty view shows
        // instead of the list, and nothing in this class switches it again.
        if (store.getItems().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            favouriteList.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            favouriteList.setVisibility(View.VISIBLE);
        }
        adapter = new FavouriteAdapter(FavouriteActivity.this, store.getItems(), new TuneDialogCallback() {

            @Override
            public void onItemClick(final int position) {
                // Captured when the dialog opens, so the download button and onActivityResult use
                // this item's URL.
                selectedUrl = store.getItems().get(position).value;
                final Dialog dialog = new Dialog(FavouriteActivity.this);
                // With no title and a transparent background only the dialog_set layout shows;
                // outside touches do not close it, so a button or back press must end it.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_set);
                dialog.setCanceledOnTouchOutside(false);
                ImageView callerButton = dialog.findViewById(R.id.caller);
                ImageView ringButton = dialog.findViewById(R.id.rings);
                ImageView notificationButton = dialog.findViewById(R.id.notis);
                ImageView alarmButton = dialog.findViewById(R.id.alarms);
                ImageView downloadButton = dialog.findViewById(R.id.download);

                callerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Writes int 1 under key "b" in preferences "a" before opening
                        // SIMActivity; nothing about the tune is put in the intent.
                        SharedPreferences sharedPreferences = getSharedPreferences("a", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("b", 1);
                        editor.apply();
                        startActivity(new Intent(FavouriteActivity.this, SIMActivity.class));

                    }
                });

                ringButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three booleans flag the MediaStore row, and the last number picks
                        // the default tone type: 1 ringtone, 2 notification, anything else alarm.
                        setAsTone(position, true, false, false, 1);
                        dialog.dismiss();
                    }
                });
                notificationButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setAsTone(position, false, true, false, 2);
                        dialog.dismiss();
                    }
                });
                alarmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setAsTone(position, false, false, true, 3);
                        dialog.dismiss();
                    }
                });

                downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // Downloads go to the hidden ".SetZalveTix" folder, named by the item
                        // key. If the file is already there, only a toast is shown.
                        File file = new File(String.valueOf(Environment.getExternalStorageDirectory()));
                        File tuneFile = new File(file.getAbsolutePath() + "/.SetZalveTix/" + store.getItems().get(position).key);

                        if (tuneFile.isFile()) {
                            Toast.makeText(FavouriteActivity.this, "Already Downloaded !", Toast.LENGTH_SHORT).show();
                        } else {
                            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.SetZalveTix/");
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // target is the same path as tuneFile; since that path is not a file
                            // here, the delete only clears some other entry there, such as an
                            // empty folder.
                            File target = new File(dir, store.getItems().get(position).key);
                            if (target.exists()) {
                                target.delete();
                            }
                            // The task gets the URL captured at tap time and the file to write.
                            new FavouriteTuneDownloadTask(FavouriteActivity.this, selectedUrl, target).execute();
                        }
                    }
                });
                dialog.show();
            }

            @Override
            public void onPlayClick(int currentPosition, int playingPosition, ImageView playButton) {
                // The progress dialog opens before either branch, so each path has to dismiss it:
                // at once when pausing, in onPrepared after start, or in the catch on failure.
                CreationFileLister.showProgress(FavouriteActivity.this);
                // A playingPosition of -1 is handled as a pause: the player is paused, not
                // released, and the list is redrawn so its icons update.
                if (playingPosition == -1) {
                    CreationFileLister.progressDialog.dismiss();
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        adapter.notifyDataSetChanged();
                    }
                    return;
                }
                // The earlier tune is freed before the new player is built, so two never play at
                // once.
                releasePlayer();
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(store.getItems().get(currentPosition).value);
                    // Preparation runs in the background and the listener starts playback; an
                    // exception from setDataSource lands in the catch, which logs it and hides the
                    // progress.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mediaPlayer.start();
                            CreationFileLister.progressDialog.dismiss();
                            // Redrawing after start lets the adapter show the newly playing item.
                            adapter.notifyDataSetChanged();

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    CreationFileLister.progressDialog.dismiss();
                }
            }
        });
        // The RecyclerView's own size does not depend on its items, so it can skip re-measuring
        // when they change.
        favouriteList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        favouriteList.setLayoutManager(layoutManager);
        favouriteList.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing plays on return, as the list shows: a player still here (new, paused or done)
        // is freed. onPause has already freed a playing one.
        releasePlayer();
        // Setting playingPosition to -1 makes the list show no item as playing, matching the freed
        // player.
        if (adapter != null) {
            adapter.playingPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Downloads the item's URL to a file named by its key, then on the main thread registers it in
     * MediaStore with the given flags and makes it the default tone of the kind that tab picks.
     * Example: the alarm button passes (position, false, false, true, 3), so the row is marked
     * IS_ALARM, and since 3 is neither 1 nor 2, TYPE_ALARM is set. position must still point to
     * the same item when the task runs, because the background step calls getItems() again.
     */
    @SuppressLint({"WrongConstant", "StaticFieldLeak"})
    public void setAsTone(int position, boolean isRingTone, boolean isNotificationTone, boolean isAlarmTone, int tab) {
        // Tones go to the visible "SetZalveTix" folder, not the hidden download folder. An
        // earlier file with the same key is deleted first, so the copy starts from an empty file.
        final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SetZalveTix/");

        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = store.getItems().get(position).key;
        final File f = new File(file, fileName);
        if (f.exists()) f.delete();
        //download the file and set as tone
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... args) {
                // try-with-resources closes both streams on every path; on success the method
                // returns inside the block and skips the delete below.
                try (DataInputStream dis = new DataInputStream(new URL(store.getItems().get(position).value).openStream());
                     OutputStream output = new FileOutputStream(f)) {
                    //Copy bytes from the URL to the destination
                    byte[] buffer = new byte[1024];

                    int length;
                    //Keep reading data until a read returns no bytes
                    while ((length = dis.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }
                    return null;
                } catch (MalformedURLException e) {
                    Log.e("SYNC getUpdate", "malformed url error", e);
                } catch (IOException e) {
                    Log.e("SYNC getUpdate", "io error", e);
                } catch (SecurityException e) {
                    Log.e("SYNC getUpdate", "security error", e);
                }
                // A failed download leaves no file, and no tone is set from it.
                f.delete();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Whether the file exists is the success test, because doInBackground deletes it
                // after any caught exception.
                if (!f.isFile()) {
                    Toast.makeText(FavouriteActivity.this, "Download Failed !", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The scan broadcast tells the media scanner about the new file alongside the
                // direct MediaStore insert below.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, f.getName());
                values.put(MediaStore.MediaColumns.SIZE, 215454);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.DURATION, 230);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingTone);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotificationTone);
                values.put(MediaStore.Audio.Media.IS_ALARM, isAlarmTone);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);
                Log.i("TAG", "the absolute path of the file is :" + f.getAbsolutePath());
                // getContentUriForPath picks the internal or external audio table from where the
                // path lies.
                Uri uri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());
                try {
                    // An earlier row for the same path is removed first, so the insert adds a
                    // fresh one.
                    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + f.getAbsolutePath() + "\"", null);
                } catch (Exception e) {
                    // a missing earlier entry is not an error
                }
                Uri newUri = getContentResolver().insert(uri, values);
                System.out.println("uri==" + uri);
                Log.i("TAG", "the ringtone uri is :" + newUri);
                // A file that MediaStore did not take is not set as a silent tone.
                if (newUri == null) {
                    Toast.makeText(FavouriteActivity.this, "Tone Not Set !", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (tab == 1) {
                    RingtoneManager.setActualDefaultRingtoneUri(FavouriteActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);
                    Toast.makeText(FavouriteActivity.this, "Set Ringtone Successfully", Toast.LENGTH_SHORT).show();
                } else if (tab == 2) {
                    RingtoneManager.setActualDefaultRingtoneUri(FavouriteActivity.this, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Toast.makeText(FavouriteActivity.this, "Set Notification Tone Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(FavouriteActivity.this, RingtoneManager.TYPE_ALARM, newUri);
                    Toast.makeText(FavouriteActivity.this, "Set Alarm Tone Successfully", Toast.LENGTH_SHORT).show();
                }
                super.onPostExecute(result);
            }

        }.execute();
    }

    /**
     * Acts only on request code 2015 with RESULT_OK: reads the picked contact's number, registers
     * the tune file named from selectedUrl in MediaStore again as a ringtone, and writes its URI
     * into that contact's CUSTOM_RINGTONE. Nothing is downloaded here; if setAsTone has not
     * already saved the file under SetZalveTix, only a toast is shown.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String contactNumber = null;
        if (requestCode == 2015 && resultCode == RESULT_OK) {
            Uri contactData = data.getData();
            Cursor c = getContentResolver().query(contactData, null, null, null, null);
            // Only the first row is read; if there is no row, contactNumber stays null.
            if (c.moveToFirst()) {
                // The column is read as Phone.NUMBER, so the returned URI has to point to a phone
                // data row.
                contactNumber = c.getString(c.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                ));
                Log.e("conta",contactNumber);
            }
            c.close();

            ContentValues values = new ContentValues();
            ContentResolver resolver = this.getContentResolver();

            File storageRoot = new File(String.valueOf(Environment.getExternalStorageDirectory()));
            // The tune's file in the tone folder is named by the item key, the URL's last part.
            File tuneFile = new File(storageRoot + "/SetZalveTix/" + selectedUrl.substring(selectedUrl.lastIndexOf('/') + 1));

            if (tuneFile.exists()) {
                final Uri uri = MediaStore.Audio.Media.getContentUriForPath(tuneFile.getAbsolutePath());
                // The old MediaStore row for this path is deleted before a new one is inserted
                // below.
                resolver.delete(uri, MediaStore.MediaColumns.DATA + "=\"" + tuneFile.getAbsolutePath() + "\"", null);

                // Look up the picked contact and assign the tune as its custom ringtone
                Cursor phones = getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, contactNumber), new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.LOOKUP_KEY}, null, null, null);
                if (phones != null) {
                    if (phones.moveToFirst()) {
                        phones.moveToFirst();

                        long contactId = phones.getLong(0);
                        String lookUpKey = phones.getString(1);


                        final Uri uriContact = ContactsContract.Contacts.getLookupUri(contactId, lookUpKey);
                        values.put(MediaStore.MediaColumns.DATA, tuneFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, tuneFile.getName());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");


                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        // The new row is flagged as a ringtone, and its URI is the value stored on
                        // the contact.
                        Uri newuri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(tuneFile.getAbsolutePath()), values);


                        if (newuri != null) {
                            String stringUri = newuri.toString();
                            // The same values object, still holding the MediaStore columns, is
                            // reused for the contact update with CUSTOM_RINGTONE added.
                            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, stringUri);
                            Log.e("Uri String for " + ContactsContract.Contacts.CONTENT_URI,
                                    stringUri);
                            int rowsUpdated = resolver.update(uriContact, values, null, null);
                            // The toast shows how many contact rows the update changed; 0 means
                            // none.
                            Toast.makeText(FavouriteActivity.this, "Updated : " + rowsUpdated, Toast.LENGTH_LONG).show();
                        }
                    }
                    // The cursor is closed whether or not a contact matched, but only when the
                    // query returned one.
                    phones.close();
                }


            } else {
                Toast.makeText(FavouriteActivity.this, "File does not exist", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is freed here whatever its state.
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a player that is playing is paused and freed here; an idle or paused one stays
        // until onResume or onDestroy.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                releasePlayer();
            }
        }
    }

    /**
     * Stops, frees and nulls the shared player; repeated calls do nothing once it is null. It runs
     * before each new preview and from onResume, onPause and onDestroy.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
