/*
 * Shows a horizontal row of caller tune categories and a vertical list of tunes, both parsed from
 * a JSON string held in Firebase Remote Config, and sets a downloaded tune as the device ringtone,
 * notification or alarm tone, or as one contact's ringtone. onCreate checks the network, then
 * fetchRemoteConfig fetches the config, FetchCategoriesTask parses it off the main thread into the
 * shared tunes and categories lists, and its onPostExecute builds both adapters. downloadTune
 * writes a tune into the SetZalveTix folder in external storage and registers it with MediaStore,
 * and onActivityResult reads from that same folder the file named by fileName. One static
 * MediaPlayer is shared, and releasePlayer frees it from onResume, onPause and onDestroy.
 */
package com.torlator.setcallertune.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torlator.setcallertune.R;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.TuneAdapter;
import ads.AdManager;
import app.zalvetix.picker.LoadTunesClickListener;
import app.zalvetix.picker.TuneOptionsHandler;
import app.model.KeyValue;
import app.model.Setting;

/**
 * User can select caller tunes from available list of caller tunes and can set them.
 */
public class ZalveTixActivity extends AppCompatActivity {
	/**
	 * Tunes of the first category only. Each key is the file name cut from the tune's URL and each
	 * value is the full URL; downloadTune reads both by list position.
	 */
	public ArrayList<KeyValue> tunes;

	public TuneAdapter tuneAdapter;
	/**
	 * Every category in the JSON, in order. Only the first is marked selected when parsed.
	 */
	public ArrayList<Setting> categories;
	public CategoryAdapter categoryAdapter;
    public RecyclerView categoryList, tuneList;

    public ImageView backButton;

	public FirebaseRemoteConfig remoteConfig;
	/**
	 * Static, so one player is shared by every instance of this activity. releasePlayer sets it to
	 * null, so any code that uses it must check for null first.
	 */
	public static MediaPlayer mediaPlayer;
	/**
	 * fileName must hold the tune's path or URL before the contact picker returns, because
	 * onActivityResult calls substring on it. zalveTixJson holds the raw config string that
	 * FetchCategoriesTask parses.
	 */
	public String fileName,zalveTixJson;
	public ProgressDialog progressDialog;
	/**
	 * Holds the most recent download started by downloadTune. A new call replaces the reference
	 * without cancelling an earlier task.
	 */
	public AsyncTask<Void, Void, Void> downloadTask;

	@Override
	public void onBackPressed(){
		// Both the system back key and the back button end here. super.onBackPressed is not
		// called, so leaving the screen is up to ExitHelper.exit.
		ExitHelper.exit(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caller_tune);
		// load the small native ad into its container
		AdManager.getInstance(this).showNativeAd(findViewById(R.id.small_native_container), "", AdManager.SMALL_NATIVE);

		remoteConfig = FirebaseRemoteConfig.getInstance();

		// onResume runs after onCreate and calls releasePlayer, which frees this new player again.
		mediaPlayer = new MediaPlayer();
		backButton=findViewById(R.id.back);
		tuneList=findViewById(R.id.tuneList);
		categoryList=findViewById(R.id.rv_categorylist);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		tunes= new ArrayList<>();
		categories= new ArrayList<>();

		// A null active network means there is no connection. isConnectedOrConnecting also counts
		// a connection that is still being set up as connected.
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null &&
				activeNetwork.isConnectedOrConnecting();

		if(isConnected) {
			progressDialog= new ProgressDialog(this);
			progressDialog.setTitle("Loading...");
			progressDialog.setMessage("Please Wait...");
			// The dialog cannot be cancelled by the user. It is dismissed in
			// FetchCategoriesTask.onPostExecute, or when the fetch fails.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// The fetch starts only after the dialog is showing, because both outcomes of the
			// fetch dismiss it.
			fetchRemoteConfig();
		}else {
			// When offline, nothing is fetched and no adapter is built, so both lists stay empty
			// until the activity is created again.
			AlertDialog alertDialog = new AlertDialog.Builder(ZalveTixActivity.this).create();

			// Setting Dialog Title
			alertDialog.setTitle("Alert");

			// Setting Dialog Message
			alertDialog.setMessage("No Internet Connection");

			// Setting OK Button
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});


			// Showing Alert Message
			alertDialog.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Nothing plays on return, as the list shows: a player still here (new, paused or done)
		// is freed. onPause has already freed a playing one.
		releasePlayer();
		// tuneAdapter stays null until the first parse finishes. A selectedPosition of -1
		// highlights no tune row, which matches the freed player.
		if(tuneAdapter!=null){
			tuneAdapter.selectedPosition = -1;
			tuneAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Parses zalveTixJson into categories and tunes on a background thread. The adapters are
	 * built in onPostExecute on the main thread.
	 */
	public class FetchCategoriesTask extends AsyncTask<Void, Void, Void> {

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("WrongThread")
		@Override
		public Void doInBackground(Void... params) {

			try {

				// The expected shape is an object whose "callretune" array holds categories, each
				// with a "name" string and a "ct_url" array of tune URLs. A missing key throws
				// JSONException.
				JSONObject callertunes = new JSONObject(zalveTixJson);

				JSONArray jsonArray = callertunes.getJSONArray("callretune");

				for (int i=0; i<jsonArray.length(); i++) {
					JSONObject categoryJson = jsonArray.getJSONObject(i);
					Setting category = new Setting();
					category.name = categoryJson.getString("name");

					if (i == 0) {
						category.selected = true;
					}else{
						category.selected = false;
					}

					// Only category 0 has its ct_url tunes loaded here, so at first the tune list
					// shows the tunes of the category marked selected.
					if(i==0) {
						JSONArray tunesJsonArray = categoryJson.getJSONArray("ct_url");
						for (int j = 0; j < tunesJsonArray.length(); j++) {
							KeyValue tune = new KeyValue();
							String path = tunesJsonArray.getString(j);
							// Example: in "dir/sub/tone.mp3" the last '/' is at index 7, so start
							// is 8 and the key is "tone.mp3". A path with no '/' gives -1 + 1 = 0
							// and keeps the whole string.
							int start = path.lastIndexOf('/') + 1;
							String filename = path.substring(start);
							tune.value = path;
							tune.key = filename;
							tunes.add(tune);
						}
					}
					categories.add(category);
				}

			} catch (JSONException e) {
				progressDialog.dismiss();
				fetchRemoteConfig();
			}
			return null;
		}

		@SuppressLint("WrongConstant")
		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog may already be dismissed after a parse error, hence the check.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			// With no categories no tune adapter is made, but the category adapter is still
			// attached, empty.
			if(!categories.isEmpty()) {
				setupTuneList(ZalveTixActivity.this);
			}

			categoryAdapter = new CategoryAdapter(ZalveTixActivity.this, categories);
			categoryList.setHasFixedSize(true);
			LinearLayoutManager layoutManager = new LinearLayoutManager(ZalveTixActivity.this);
			// Categories scroll horizontally in a single row.
			layoutManager.setOrientation(RecyclerView.HORIZONTAL);
			categoryList.setLayoutManager(layoutManager);
			categoryList.setAdapter(categoryAdapter);
		}

	}

	/**
	 * setup list of caller tunes
	 */
	public static void setupTuneList(ZalveTixActivity activity) {
		// The adapter gets the activity's own tunes list and a TuneOptionsHandler bound to the
		// activity, so this must run after parsing has filled tunes.
		activity.tuneAdapter = new TuneAdapter(activity, activity.tunes, new TuneOptionsHandler(activity));
		activity.tuneList.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		activity.tuneList.setLayoutManager(layoutManager);
		activity.tuneList.setAdapter(activity.tuneAdapter);
	}

	/**
	 * Binds each Setting to an item_category row. The selected flag picks between the cat_select
	 * and cat_unselect icons and between white and black title text.
	 */
	public class CategoryAdapter extends RecyclerView.Adapter {
		public ArrayList<Setting> categories;
		public Context context;
		public ZalveTixActivity activity;

		public CategoryAdapter(ZalveTixActivity context , ArrayList<Setting> categories) {
			this.categories = categories;
			this.context = context;
			// The same activity is kept twice: as a plain Context for inflating rows, and as
			// ZalveTixActivity.
			this.activity = context;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_category, viewGroup, false);
			return new CategoryViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
			CategoryViewHolder holder = (CategoryViewHolder) viewHolder;

			holder.title.setText(categories.get(i).name);

			if(categories.get(i).selected){
				holder.icon.setImageDrawable(getDrawable(R.mipmap.cat_select));
				holder.title.setTextColor(getResources().getColor(R.color.white));

			}else{
				holder.icon.setImageDrawable(getDrawable(R.mipmap.cat_unselect));
				holder.title.setTextColor(getResources().getColor(R.color.black));
			}

			// The icon's click handler gets this adapter and the row position i. A new listener is
			// made on every bind.
			holder.icon.setOnClickListener(new LoadTunesClickListener(this, i));
		}

		@Override
		public int getItemCount() {
			return categories.size();
		}


		public class CategoryViewHolder extends RecyclerView.ViewHolder {

			public TextView title;
			public ImageView icon;

			public CategoryViewHolder(View itemView) {
				super(itemView);
				title = itemView.findViewById(R.id.tvCategoryName);
				icon = itemView.findViewById(R.id.ivSelectCate);
			}
		}
	}

	public final void fetchRemoteConfig() {
		// fetchAndActivate fetches the config and makes it the active one in a single Task. The
		// Boolean result of that Task is not read here.
		Task<Boolean> fetchTask = remoteConfig.fetchAndActivate();

		// Passing the activity scopes the listener to it: the Tasks API removes an activity-scoped
		// listener when the activity stops, so a fetch that finishes after that point updates
		// nothing.
		fetchTask.addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
					@Override
					public void onComplete(Task<Boolean> task) {
						if (task.isSuccessful()) {
							// The value that this fetch activated is the one parsed.
							zalveTixJson = remoteConfig.getString("set_caller_tune_new");
							new FetchCategoriesTask().execute();
						}else{
							// A failed fetch also reaches onComplete, so this is where the
							// progress dialog is dismissed on failure.
							progressDialog.dismiss();
							Toast.makeText(ZalveTixActivity.this, "No data fetched", Toast.LENGTH_SHORT).show();
						}
					}
				});


		// This listener only logs. The dialog and the user message are handled in onComplete
		// above.
		fetchTask.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				Log.e("fail", "onFailure: "+e);
			}
		});

	}

	/**
	 * Downloads a caller tune to external storage. then from there set it as actual tone/alarm tone/notification tone
	 * @param position position of the file in the list
	 * @param setAsRingToneAfterDownload is set the downloaded file as ringtone.
	 * @param setAsNotificationToneAfterDownload is set the downloaded file as notification tone.
	 * @param setAsAlarmToneAfterDownload is set the downloaded file as alarm tone.
	 * @param setAsToneType ringtone,alarm,notification
	 */
    @SuppressLint({"WrongConstant", "StaticFieldLeak"})
    public void downloadTune(final int position, final boolean setAsRingToneAfterDownload, final boolean setAsNotificationToneAfterDownload, final boolean setAsAlarmToneAfterDownload, final int setAsToneType)
    {
        final String storageRoot=Environment.getExternalStorageDirectory().getAbsolutePath();
        // Tunes are stored under "SetZalveTix" in external storage. mkdirs creates any missing
        // parent directories.
        File fileLocation = new File(storageRoot+"/SetZalveTix/");
        if(!fileLocation.exists()){
            fileLocation.mkdirs();
        }
        // The file takes the tune's key, the name cut from its URL. Two tunes with the same last
        // URL segment therefore share one file. Deleting it first means the file exists after the
        // task only if this download wrote it.
        final File file = new File(fileLocation,tunes.get(position).key);
        if(file.exists()){
            file.delete();
        }
        // The copy runs off the main thread. The MediaStore and RingtoneManager work runs
        // afterwards in onPostExecute, on the main thread.
        downloadTask = new AsyncTask<Void, Void, Void>(){
            public Uri contentUri;

            @Override
            public Void doInBackground(Void... voids) {
                // try-with-resources closes both streams whether the copy finishes or throws.
                try (DataInputStream stream = new DataInputStream(new URL(tunes.get(position).value).openStream());
                     FileOutputStream fos = new FileOutputStream(file))
                {
                    byte[] buffer = new byte[1024];
                    int count;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream. With a
                    // non-empty buffer, read does not return 0, so the loop ends only at the end
                    // of the stream or on an exception.
                    while ((count = stream.read(buffer)) > 0)
                    {
                        fos.write(buffer, 0, count);
                    }
                    // Returning here skips the file.delete below, so only a completed copy keeps
                    // its file.
                    return null;
                }
                catch (MalformedURLException mue)
                {
                    Log.e("SYNC getUpdate", "malformed url error", mue);
                }
                catch (IOException ioe)
                {
                    Log.e("SYNC getUpdate", "io error", ioe);
                }
                catch (SecurityException se)
                {
                    Log.e("SYNC getUpdate", "security error", se);
                }
                // A failed download leaves no file, and no tone is set from it.
                file.delete();
                return null;

            }

            // The MediaStore row and default tone are set only from a downloaded file.
            @Override
            public void onPostExecute(Void aVoid) {
                if (!file.isFile()) {
                    Toast.makeText(ZalveTixActivity.this, "Download Failed !", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Asks the media scanner to index the new file.
                ZalveTixActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, file.getName());
                values.put(MediaStore.MediaColumns.SIZE,215454);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.DURATION, 230);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, setAsRingToneAfterDownload);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, setAsNotificationToneAfterDownload);
                values.put(MediaStore.Audio.Media.IS_ALARM, setAsAlarmToneAfterDownload);
                values.put(MediaStore.Audio.Media.IS_MUSIC, false);


                Log.i("TAG","the absolute path of the file is :"+file.getAbsolutePath());
                // getContentUriForPath picks the internal or external audio table from the file's
                // path.
                contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                try
                {
                    // Any earlier MediaStore row for the same path is removed before the insert,
                    // so repeated downloads of one tune do not leave duplicate rows. An error from
                    // this delete is ignored.
                    ZalveTixActivity.this.getContentResolver().delete(
                            contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                } catch (Exception e) { }

                Uri uri = ZalveTixActivity.this.getContentResolver().insert(contentUri, values);
                System.out.println("uri==" + contentUri);
                Log.i("TAG","the ringtone uri is :"+uri);
                // A file that MediaStore did not take is not set as a silent tone.
                if (uri == null) {
                    Toast.makeText(ZalveTixActivity.this, "Tone Not Set !", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A value of 1 sets the ringtone, 2 sets the notification tone, and any other
                // value sets the alarm tone.
                if (setAsToneType==1) {
                    RingtoneManager.setActualDefaultRingtoneUri(ZalveTixActivity.this,
                            RingtoneManager.TYPE_RINGTONE, uri);
                    Toast.makeText(ZalveTixActivity.this, "Set Ringtone Successfully",
                            Toast.LENGTH_SHORT).show();
                }
                else if (setAsToneType==2) {
                    RingtoneManager.setActualDefaultRingtoneUri(ZalveTixActivity.this,
                            RingtoneManager.TYPE_NOTIFICATION, uri);
                    Toast.makeText(ZalveTixActivity.this, "Set Notification Tone Successfully",
                            Toast.LENGTH_SHORT).show();
                }
                else
                {

                    RingtoneManager.setActualDefaultRingtoneUri(ZalveTixActivity.this,
                            RingtoneManager.TYPE_ALARM, uri);
                    Toast.makeText(ZalveTixActivity.this,"Set Alarm Tone Successfully",
                            Toast.LENGTH_SHORT).show();

                }

                super.onPostExecute(aVoid);
            }
        }.execute();
    }

	@Override
	@SuppressLint("WrongConstant")
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// This handles only request code 2015 with RESULT_OK.
		if(requestCode==2015 && resultCode==RESULT_OK) {
			// A RESULT_OK reply must carry data with the picked phone row's URI. The NUMBER column
			// of that row gives the number looked up below.
			Uri uri = data.getData();
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			String number = null;
			// Only the first row's phone number is used. If the cursor is empty, number stays null.
			if (cursor.moveToFirst()) {
				number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				Log.e("conta", number);
			}
			cursor.close();
			Uri newUri;
			ContentValues values = new ContentValues();
			ContentResolver resolver = this.getContentResolver();
			// The tune's file in the "SetZalveTix" folder that downloadTune writes to, named by the
			// last part of its URL, fileName.
			File tuneFile = new File(Environment.getExternalStorageDirectory()+"/SetZalveTix/"+fileName.substring(fileName.lastIndexOf('/') + 1));
			// Without the downloaded file no contact is changed; only a toast is shown.
			if (tuneFile.exists()) {
				Uri oldUri = MediaStore.Audio.Media.getContentUriForPath(tuneFile.getAbsolutePath());
				// The old MediaStore row for this path is removed first, so the insert below makes
				// a fresh row.
				resolver.delete(oldUri, MediaStore.MediaColumns.DATA + "=?", new String[]{tuneFile.getAbsolutePath()});
				// PhoneLookup matches the picked number to a contact. The query asks for _ID and
				// LOOKUP_KEY, which are read below as columns 0 and 1.
				Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, number);
				Cursor contactCursor = getContentResolver().query(lookupUri, new String[]{ContactsContract.CommonDataKinds.Phone._ID
						, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY}, null, null, null);
				if (null != contactCursor && contactCursor.moveToFirst()) {
					contactCursor.moveToFirst();
					// The lookup URI built from the ID and the lookup key names the contact whose
					// row gets the ringtone.
					Uri contactUri = ContactsContract.Contacts.getLookupUri(contactCursor.getLong(0), contactCursor.getString(1));
					values.put(MediaStore.MediaColumns.DATA, tuneFile.getAbsolutePath());
					values.put(MediaStore.MediaColumns.TITLE, tuneFile.getName());
					values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
					values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
					newUri = resolver.insert(MediaStore.Audio.Media.getContentUriForPath(tuneFile.getAbsolutePath()), values);
					if (null != newUri) {
						String uri_string = newUri.toString();
						// The contact's CUSTOM_RINGTONE is set to the URI string of the new
						// MediaStore row. The toast shows how many rows the update changed, so 0
						// means the contact was not changed.
						values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,uri_string );
						Log.e("Uri String for "+ ContactsContract.Contacts.CONTENT_URI,uri_string);
						int update_status = resolver.update(contactUri, values, null, null);
						Toast.makeText(this, "Updated : "+update_status,Toast.LENGTH_LONG).show();
					}
				}
				// The cursor is closed whether or not a contact matched.
				if (null != contactCursor) {
					contactCursor.close();
				}
			}else{
				Toast.makeText(this, "File does not exist",Toast.LENGTH_LONG).show();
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

		// Only a playing player is paused and freed here. A paused or finished player stays until
		// onResume or onDestroy frees it.
		if(mediaPlayer!=null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				releasePlayer();
			}
		}
	}

	public void releasePlayer() {
		// Playback is stopped before release. The null check lets this method run from onResume,
		// onPause and onDestroy in any order.
		if(mediaPlayer!=null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			// Setting the player to null makes later releasePlayer calls do nothing.
			mediaPlayer = null;
		}
	}
}
