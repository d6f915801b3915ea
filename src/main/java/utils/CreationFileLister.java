/*
 * Static helpers shared by the screens. They cover a connectivity check, a permission check that
 * collects missing permissions, and a sorted listing of files in the .SetZalveTix folder on
 * external storage. They also keep one shared progress dialog.
 */
package utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the downloaded tunes under .SetZalveTix, with the network, permission and progress helpers
 * the screens share.
 */
public class CreationFileLister {

    /**
     * Holds the dialog from the latest showProgress call; each call replaces it, so dismissing
     * through this field reaches only the newest dialog.
     */
    public static ProgressDialog progressDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Adds a missing permission to permissionsList; false when it is missing and no rationale is
     * due.
     */
    public static boolean checkPermission(Activity activity, List<String> permissionsList, String permission) {
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // For example, a first-time missing permission usually has no rationale due, so this
            // returns false, and the permission is still added for the caller to request.
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }

    public static ArrayList<String> list() {
        ArrayList<String> paths = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, and the result is then
        // an empty list.
        File[] files = new File(Environment.getExternalStorageDirectory(), ".SetZalveTix").listFiles();
        if (files != null) {
            // Sorts by path name, so the order is alphabetical and case-sensitive.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped; only plain files are listed.
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    public static void showProgress(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
    }
}
