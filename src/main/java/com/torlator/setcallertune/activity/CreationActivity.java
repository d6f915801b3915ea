/*
 * Lists the audio files returned by CreationFileLister, plays them through one shared MediaPlayer,
 * and lets the user make one the default ringtone, notification or alarm, or a contact's own
 * ringtone. onCreate may start a native ad or banner, then finds the views, replaces the player
 * and fills paths. It then starts LoadTask, which turns paths into items and attaches the
 * RingtoneAdapter. setAsTone and onActivityResult both write the chosen file into MediaStore
 * before using its new content URI. The static player is freed on pause (if playing), on resume,
 * on destroy and before each new one is made.
 */
package com.torlator.setcallertune.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.AdClient;
import com.google.android.gms.internal.ads.AdClientHolder;
import com.google.android.gms.internal.ads.AdListenerWrapper;
import com.google.android.gms.internal.ads.AdLoaderBuilder;
import com.google.android.gms.internal.ads.AdLoaderBuilderFactory;
import com.google.android.gms.internal.ads.AdLog;
import com.google.android.gms.internal.ads.AdRequestConverter;
import com.google.android.gms.internal.ads.AdRequestParams;
import com.google.android.gms.internal.ads.AdRequestParcel;
import com.google.android.gms.internal.ads.MediationAdapterFactory;
import com.google.android.gms.internal.ads.NativeAdListenerWrapper;
import com.google.android.gms.internal.ads.NativeAdOptionsParcel;
import com.torlator.setcallertune.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import ads.AdManager;
import ads.BannerAdListener;
import ads.NativeAdLoadListener;

import app.model.KeyValue;

import adapter.RingtoneAdapter;

import utils.CreationFileLister;

/**
 * Keeps the list state as public fields so that LoadTask and the adapter can read and fill them
 * directly.
 */
public class CreationActivity extends AppCompatActivity {

    /**
     * Shown only when paths is not empty; its adapter is set later by LoadTask.onPostExecute.
     */
    public RecyclerView recyclerView;
    /**
     * Stays null until LoadTask finishes, which is why onResume checks it before clearing the
     * selection.
     */
    public RingtoneAdapter adapter;
    /**
     * One KeyValue per path: key is the file name and value is the full path. setAsTone indexes
     * this list by the selected position.
     */
    public ArrayList<KeyValue> items;
    /**
     * Full file paths from CreationFileLister.list(); LoadTask reads them on a background thread.
     */
    public ArrayList<String> paths;
    /**
     * Shown instead of the list when no files were found.
     */
    public LinearLayout emptyView;
    public ImageView backButton;
    /**
     * Static, so all instances share one player. stopPlayer frees it and sets it to null, so every
     * use checks for null first.
     */
    public static MediaPlayer player;
    /**
     * Used by onActivityResult as the path of the tone to give a contact, so it must be set before
     * that result arrives; new File(null) would throw NullPointerException.
     */
    public String fileName;

    @Override
    public void onBackPressed() {


        // Both the back key and the on-screen back button end up here and go to ExitHelper.exit
        // rather than the default finish.
        ExitHelper.exit(this);
    }

    @SuppressLint({"StaticFieldLeak", "WrongConstant"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        // The ad set-up below writes its choices into the shared AdManager instance before any ad
        // is requested.
        AdManager ad = AdManager.getInstance(CreationActivity.this);
        ViewGroup container = findViewById(R.id.small_native_container);
        ad.adUnitId = AdManager.defaultAdUnitId;
        ad.adTag = "";
        // When ads are off, the whole ad block is skipped and only the list is set up.
        if (AdManager.adEnabled == 0) {
        } else {
            // Counts creations of ad-showing screens; with mode 1 the count picks which platform
            // goes first.
            AdManager.adCounter++;
            // Mode 0 takes the stored comma-separated sequence as it is, and mode 1 rotates the
            // first platform by the counter. Any other mode, or an empty string, leaves
            // adPlatforms empty, so no ad is shown.
            int howShowAd = AdManager.prefs.getInt("app_howShowAd", 0);
            String str_adPlatformSequence = AdManager.prefs.getString("app_adPlatformSequence", "");
            final String str_alernateAdShow = AdManager.prefs.getString("app_alernateAdShow", "");
            ad.adPlatforms = new ArrayList<>();
            if (howShowAd == 0 && !str_adPlatformSequence.isEmpty()) {
                String sequence[] = str_adPlatformSequence.split(",");
                for (int i = 0; i < sequence.length; i++) {
                    ad.adPlatforms.add(sequence[i]);
                }
            } else if (howShowAd == 1 && !str_alernateAdShow.isEmpty()) {
                String alternate[] = str_alernateAdShow.split(",");

                // Adds alternate[adCounter % alternate.length], matched only for indexes 0 to 10.
                // For example, with adCounter 5 and two entries, 5 % 2 = 1 picks the second entry.
                for (int i = 0; i <= 10; i++) {
                    if (AdManager.adCounter % alternate.length == i) {
                        ad.adPlatforms.add(alternate[i]);
                    }
                }

                // Appends each sequence entry that differs from the chosen first platform. For
                // example, with first "Fb" and sequence "Admob,Fb", the result is [Fb, Admob].
                // Nothing is appended if the rotation picked nothing.
                String sequence[] = str_adPlatformSequence.split(",");
                for (int i = 0; i < sequence.length; i++) {
                    if (ad.adPlatforms.size() != 0 && !ad.adPlatforms.get(0).equals(sequence[i])) {
                        ad.adPlatforms.add(sequence[i]);
                    }
                }
            }
            // Drops entries equal to Unity, ignoring case; the i-- keeps the loop from skipping
            // the element that slides into the removed slot.
            for (int i = 0; i < ad.adPlatforms.size(); i++) {
                if (ad.adPlatforms.get(i).equalsIgnoreCase("Unity"))
                    ad.adPlatforms.remove(i--);
            }
            // Only a first platform of Admob with adType 1 leads to an ad here. Inside it, the
            // native path runs when an ad unit id is set, and the banner path otherwise.
            if (ad.adPlatforms.size() != 0 && ad.adPlatforms.get(0).equals("Admob") && AdManager.adType == 1) {
                if (!ad.adUnitId.isEmpty() && AdManager.adType != 0) {
                    Context context = AdManager.appContext;
                    String adUnitId = ad.adUnitId;
                    Preconditions.checkNotNull(context, "context cannot be null");
                    AdClient adClient = AdClientHolder.instance.client;
                    MediationAdapterFactory adapterFactory = new MediationAdapterFactory();
                    AdLoader adLoader = null;
                    // Builds a native-ad loader for the unit id. Each step that follows can fail
                    // with RemoteException; the failure is only logged and set-up goes on.
                    AdLoaderBuilder loaderBuilder = new AdLoaderBuilderFactory(adClient, context, adUnitId, adapterFactory).create(context, false);
                    // The native listener gets the container so the loaded ad can be placed in the
                    // small_native_container view.
                    NativeAdLoadListener nativeAdListener = new NativeAdLoadListener(ad, container);
                    try {
                        loaderBuilder.forNativeAd(new NativeAdListenerWrapper(nativeAdListener));
                    } catch (RemoteException e) {
                        AdLog.warn("Failed to add google native ad listener", e);
                    }
                    VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
                    // Video in native ads starts muted.
                    videoOptionsBuilder.startMuted = true;
                    VideoOptions videoOptions = new VideoOptions(videoOptionsBuilder, null);
                    NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
                    nativeAdOptionsBuilder.videoOptions = videoOptions;
                    NativeAdOptions nativeAdOptions = nativeAdOptionsBuilder.build();
                    try {
                        loaderBuilder.withNativeAdOptions(new NativeAdOptionsParcel(nativeAdOptions));
                    } catch (RemoteException e) {
                        AdLog.warn("Failed to specify native ad options", e);
                    }
                    BannerAdListener adListener = new BannerAdListener(ad, container);
                    try {
                        loaderBuilder.withAdListener(new AdListenerWrapper(adListener));
                    } catch (RemoteException e) {
                        AdLog.warn("Failed to set AdListener.", e);
                    }
                    try {
                        // If build fails, adLoader stays null and the load below is skipped.
                        adLoader = new AdLoader(context, loaderBuilder.build());
                    } catch (RemoteException e) {
                        AdLog.error("Failed to build AdLoader.", e);
                    }
                    // The request marks this id as a test device before it is wrapped into a
                    // parcel.
                    String adMobTestDeviceId = "YOUR_TEST_DEVICE_ID";
                    AdRequestParams requestBuilder = new AdRequestParams();
                    requestBuilder.testDevices.add(adMobTestDeviceId);
                    AdRequestParcel request = new AdRequestParcel(requestBuilder);
                    // No ad is loaded when the loader could not be built.
                    if (adLoader != null) {
                        try {
                            // The request is converted with the loader's own context before
                            // loading.
                            adLoader.loader.loadAd(AdRequestConverter.convert(adLoader.context, request));
                        } catch (RemoteException e) {
                            AdLog.error("Failed to load ad.", e);
                        }
                    }
                } else {
                    // Reached only when the ad unit id is empty; the banner goes into the same
                    // container.
                    ad.showBanner(container);
                }
            }

        }
        backButton = findViewById(R.id.back);
        recyclerView = findViewById(R.id.creationList);
        emptyView = findViewById(R.id.empty_data);
        // The on-screen back button shares onBackPressed's exit path.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Frees the shared player, then replaces it with a fresh one each time the activity is
        // created.
        stopPlayer();
        player = new MediaPlayer();


        // items starts empty and is filled by LoadTask; paths gets the lister's list in place of
        // the fresh empty list.
        items = new ArrayList<>();
        paths = new ArrayList<>();
        paths = CreationFileLister.list();

        // The empty view is chosen from paths alone, before items are built, since both have the
        // same length.
        if (paths.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Runs after paths is set, because doInBackground reads activity.paths.
        new LoadTask(CreationActivity.this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing plays on return, as the list shows: a player still here (new, paused or done)
        // is freed. onPause has already freed a playing one.
        stopPlayer();
        if (adapter != null) {
            // -1 clears any selected row so the list shows nothing as playing.
            adapter.selectedIndex = -1;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The file is named by items[selectedPosition].key under /.SetZalveTix/ on external storage.
     * The IS_* flags only tag the MediaStore row. whichDefault picks the default to set: 1 is
     * ringtone, 2 is notification, any other value is alarm.
     */
    @SuppressLint({"WrongConstant", "StaticFieldLeak"})
    public void setAsTone(int selectedPosition, boolean isRingtone, boolean isNotification, boolean isAlarm, int whichDefault) {
        // Throws IndexOutOfBoundsException if selectedPosition is not a valid index into items.
        String tonePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.SetZalveTix/" + items.get(selectedPosition).key;
        {
            File newSoundFile = new File(tonePath);
            // Asks the media scanner to index the file before its row is written by hand.
            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newSoundFile)));

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, newSoundFile.getName());
            // Size and duration are fixed numbers, not read from the file.
            values.put(MediaStore.MediaColumns.SIZE, 215454);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.DURATION, 230);
            values.put(MediaStore.Audio.Media.IS_RINGTONE, isRingtone);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, isNotification);
            values.put(MediaStore.Audio.Media.IS_ALARM, isAlarm);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            {
                Log.i("TAG", "the absolute path of the file is :" + newSoundFile.getAbsolutePath());
                // Chooses the MediaStore audio table that matches the file's path.
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
                ContentResolver mediaContentResolver = getContentResolver();
                String where = MediaStore.MediaColumns.DATA + "=?";
                try {
                    // Removes any earlier row for the same path so the insert below does not add a
                    // second one; any error from the delete is ignored.
                    mediaContentResolver.delete(newUri, where, new String[]{newSoundFile.getAbsolutePath()});
                } catch (Exception ex) {

                }


                // Returns null when the provider rejects the row; the check below stops there.
                Uri uriSavedAudio = getContentResolver().insert(newUri, values);
                System.out.println("uri==" + newUri);


                Log.i("TAG", "the ringtone uri is :" + uriSavedAudio);
                // A file that MediaStore did not take is not set as a silent tone.
                if (uriSavedAudio == null) {
                    Toast.makeText(this, "Tone Not Set !", Toast.LENGTH_SHORT).show();
                    return;
                }
                String msg = "";
                // For example, whichDefault 2 sets the notification sound, and 0 or 3 both fall to
                // alarm.
                if (whichDefault == 1) {
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uriSavedAudio);
                    msg = "Set Ringtone Successfully";
                } else if (whichDefault == 2) {
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, uriSavedAudio);
                    msg = "Set Notification Tone Successfully";
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, uriSavedAudio);
                    msg = "Set Alarm Tone Successfully";
                }
                Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
            }

        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Other results and request codes are ignored.
        if (requestCode == 2015) {
            if (resultCode == RESULT_OK) {
                ContentResolver resolver = getContentResolver();
                String cNumber = null;
                // data must be non-null here; the returned URI is queried and its first row's
                // Email.DATA column becomes cNumber, used below as the phone lookup key. If the
                // cursor has no rows, cNumber stays null.
                Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
                if (cursor.moveToFirst()) {
                    cNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    Log.e("conta", cNumber);

                }
                cursor.close();

                ContentValues values = new ContentValues();

                // fileName is the item's own file, in the .SetZalveTix folder that setAsTone uses.
                File tuneFile = new File(fileName);

                // Without the file, nothing is written and a toast reports it.
                if (tuneFile.exists()) {
                    String where = MediaStore.MediaColumns.DATA + "=?";
                    // Clears an earlier MediaStore row for this path so the insert below makes a
                    // fresh one.
                    resolver.delete(MediaStore.Audio.Media.getContentUriForPath(tuneFile.getAbsolutePath()), where, new String[]{tuneFile.getAbsolutePath()});


                    // asking phonebook for this phone no. and updating the contact ringtone and setting custom ringtone uri in database


                    Uri phoneBookUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, cNumber);

                    // columns from phone book database
                    String phoneBookColumns[] = {ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.LOOKUP_KEY};

                    Cursor contactCursor = resolver.query(phoneBookUri, phoneBookColumns, null, null, null);

                    // getting the contact first id and lookup key
                    if (contactCursor != null && contactCursor.moveToFirst()) {
                        contactCursor.moveToFirst();
                        long contactId = contactCursor.getLong(0);
                        String lookupKey = contactCursor.getString(1);

                        // Builds the contact URI from id and lookup key, which the update below
                        // targets.
                        Uri baseContactUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);

                        values.put(MediaStore.MediaColumns.DATA, tuneFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, tuneFile.getName());
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");

                        // setting the ringtone type/behaviour (in this case, it will act as regular contact specific tone
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

                        // setting the url
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(tuneFile.getAbsolutePath());

                        // saving the uri after inserting/updating the ringtone file
                        Uri baseRingtoneUri = resolver.insert(uri, values);

                        if (baseRingtoneUri != null) {
                            String uriString = baseRingtoneUri.toString();
                            // setting the updated ringtone uri field in the contact
                            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uriString);

                            Log.e("Uri String for " + ContactsContract.Contacts.CONTENT_URI, uriString);
                            // updating the contact
                            int rowsUpdated = getContentResolver().update(baseContactUri, values, null, null);
                            // Shows how many contact rows the update changed; 0 means none
                            // matched.
                            Toast.makeText(this, "Updated : " + rowsUpdated, Toast.LENGTH_LONG).show();
                        }
                    }
                    // Closed whether or not a contact matched.
                    if (contactCursor != null) {
                        contactCursor.close();
                    }
                } else {
                    Toast.makeText(this, "File does not exist", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player is freed here whatever its state.
        stopPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A paused or finished player is kept here and freed later, in onResume or onDestroy.
        if (player != null && player.isPlaying()) {
            player.pause();
            stopPlayer();
        }
    }

    /**
     * Stops, releases and nulls the shared player; a second call does nothing because of the null
     * check.
     */
    public void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
