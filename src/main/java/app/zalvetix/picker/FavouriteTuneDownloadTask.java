/*
 * Downloads a tune on a background thread for FavouriteActivity. onPreExecute shows the spinner on
 * the UI thread, doInBackground streams the URL into the file, and onPostExecute judges success
 * only by whether the file exists.
 */
package app.zalvetix.picker;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.torlator.setcallertune.activity.CreationActivity;
import com.torlator.setcallertune.activity.FavouriteActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Copies url into file behind a spinner that cannot be cancelled. It then leaves FavouriteActivity
 * for CreationActivity, or, when the copy failed, says so and stays.
 */
public class FavouriteTuneDownloadTask extends AsyncTask<Void, Void, Void> {

    public final FavouriteActivity activity;
    public final String url;

    public final File file;
    /**
     * Built in the constructor, shown in onPreExecute and dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog;

    public FavouriteTuneDownloadTask(FavouriteActivity activity, String url, File file) {
        this.activity = activity;
        this.url = url;
        this.file = file;
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    public Void doInBackground(Void... voids) {
        // try-with-resources closes both streams whether the copy ends normally or throws; opening
        // the FileOutputStream creates or truncates the file.
        try (DataInputStream dis = new DataInputStream(new URL(this.url).openStream());
             FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int length;

            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes just read, e.g. 1024, 1024, then a last chunk of 300 for a 2348-byte file.
            while((length = dis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
            // Returning here skips the delete below, which runs only after one of the three caught
            // exceptions.
            return null;
        }
        catch (MalformedURLException mue) {
            Log.e("SYNC getUpdate", "malformed url error", mue);
        }
        catch (IOException ioe) {
            Log.e("SYNC getUpdate", "io error", ioe);
        }
        catch (SecurityException se) {
            Log.e("SYNC getUpdate", "security error", se);
        }
        // A failed download leaves no file behind, so it never counts as downloaded.
        file.delete();
        return null;
    }

    @Override
    public void onPreExecute() {
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Downloading...");
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);

        progressDialog.dismiss();
        // Success is read from the disk: a completed copy leaves a regular file, and a failed one
        // was deleted.
        if (file.isFile()) {
            activity.startActivity(new Intent(activity, CreationActivity.class));
            activity.finish();
        } else {
            Toast.makeText(activity, "Download Failed !", Toast.LENGTH_SHORT).show();
        }

    }
}
