/*
 * Home screen. On creation it starts loading an interstitial, fills a native ad slot and wires the
 * icon buttons. It also builds a more-apps grid from a JSON list cached in the "ad_pref"
 * preferences. Back goes to the exit screen when the ad manager holds more apps or the network is
 * up; otherwise a second press within two seconds closes the task. The popup menu can share a
 * bundled banner image, open store pages, or open the policy page when online.
 */
package com.torlator.setcallertune.SplashExit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.torlator.setcallertune.R;
import com.torlator.setcallertune.activity.FirstActivity;

import adapters.MoreAppsAdapter;

import ads.AdManager;
import ads.MoreApp;

import androidx.appcompat.app.AppCompatActivity;

import helpers.StoreHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import listeners.MainAdapterRunnable;
import listeners.MainItemClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CreationFileLister;

public class MainActivity extends AppCompatActivity {

    public Activity activity;
    /**
     * Set by the first back press when the offline branch is taken, and cleared by a delayed task
     * two seconds later. A second press while it is true closes every activity in the task.
     */
    public boolean backPressedOnce = false;
    public GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup adContainer = findViewById(R.id.native_container);
        AdManager adManager = AdManager.getInstance(this);
        adManager.loadInterstitial(MainActivity.this, AdManager.interstitialId, AdManager.secondaryInterstitialId);
        adManager.showNativeAd(adContainer, "", AdManager.nativeAdId);


        this.activity = this;
        findViewById(R.id.im_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFirstActivity(MainActivity.this);
            }
        });

        findViewById(R.id.im_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreHelper.openMoreApps(MainActivity.this.activity);
            }
        });
        findViewById(R.id.im_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreHelper.rateApp(MainActivity.this.activity);
            }
        });
        findViewById(R.id.ic_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });

        this.gridView = findViewById(R.id.grid_More_Apps);
        AdManager.getInstance(activity);
        List<MoreApp> moreAppList = new ArrayList<>();
        // A missing MORE_APP_SPLASH makes JSONArray throw, leaving the list empty. A bad entry
        // stops the loop, but entries already added stay.
        SharedPreferences preferences = AdManager.appContext.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(preferences.getString("MORE_APP_SPLASH", ""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                // Each entry must carry app_id, app_name, app_packageName, app_logo and
                // app_status. The logo value is a file name appended to a fixed base URL, so
                // "x.png" becomes ".../AppsManager/x.png".
                moreAppList.add(new MoreApp(jsonObject.getString("app_id"), jsonObject.getString("app_name"), jsonObject.getString("app_packageName"), "http://apps-manager.example/AppsManager/" + jsonObject.getString("app_logo"), jsonObject.getString("app_status")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final MoreAppsAdapter appAdapter = new MoreAppsAdapter(this.activity, moreAppList);
        // Attached through a UI-thread runnable. Item clicks resolve against moreAppList, the same
        // list instance given to the adapter.
        this.activity.runOnUiThread(new MainAdapterRunnable(this, appAdapter));
        this.gridView.setOnItemClickListener(new MainItemClickListener(this, moreAppList));
    }

    @Override
    public void onBackPressed() {

        ArrayList<MoreApp> moreAppList = AdManager.getInstance(this.activity).getMoreApps();
        // Either condition is enough: a non-empty list from the ad manager, or an available
        // network, sends the user to BackActivity and finishes this screen. The double-press exit
        // applies only when both fail.
        if (moreAppList.size() != 0 || CreationFileLister.isNetworkAvailable(this)) {
            Intent intent = new Intent(MainActivity.this, BackActivity.class);
            startActivity(intent);
            finish();
        } else {
            if (this.backPressedOnce) {
                finishAffinity();
                return;
            }
            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // After 2000 ms on the main thread the flag resets. Presses at 0 s and 1.5 s exit,
            // while presses at 0 s and 2.5 s only show the toast twice.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * The intent is built with the application context; the given activity is used only to start
     * it.
     */
    public static void openFirstActivity(MainActivity mainActivity) {
        mainActivity.startActivity(new Intent(mainActivity.getApplicationContext(), FirstActivity.class));
    }

    /**
     * The popup is inflated from R.menu.main_menu each time it is shown. The listener below
     * dispatches on item id and returns true for every click.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_menu, popup.getMenu());

        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SubMenu subMenu = menuItem.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    subMenu.getItem(j);
                }
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.share: {
                        // On API 23 and above, sharing goes ahead only if both storage permissions
                        // are already granted. If either is missing, a request with code 124 is
                        // sent and this click shares nothing. Below API 23, canShare is set to
                        // true directly.
                        boolean canShare = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            List<String> permissionsNeeded = new ArrayList<>();
                            final List<String> permissionsList = new ArrayList<>();
                            // permissionsList is filled only through checkPermission, so its size
                            // afterwards decides whether a permission request is made.
                            if (!CreationFileLister.checkPermission(activity, permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                permissionsNeeded.add("Read Storage");
                            }
                            if (!CreationFileLister.checkPermission(activity, permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                permissionsNeeded.add("Write Storage");
                            }
                            if (permissionsList.size() > 0) {
                                activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 124);
                            } else {
                                canShare = true;
                            }
                        } else {
                            canShare = true;
                        }
                        if (canShare) {

                            Bitmap banner = BitmapFactory.decodeResource(activity.getResources(),
                                    R.drawable.banner);

                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            File imageFile = new File(activity.getExternalCacheDir() + "/banner.jpg");
                            try {
                                FileOutputStream fOut = new FileOutputStream(imageFile);
                                banner.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.setcallertune&hl=en");
                                Uri uriToImage;
                                // From API 23 the file is exposed through a FileProvider whose
                                // authority is the package name plus ".provider". getUriForFile
                                // throws if no provider with that authority is configured for the
                                // cache path. Older versions use a plain file URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    uriToImage = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", imageFile);
                                } else {
                                    uriToImage = Uri.fromFile(imageFile);
                                }

                                shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
                                activity.startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                            } catch (Exception e) {
                                // Any failure while writing the file or building the URI is
                                // rethrown unchecked, so it propagates out of the menu click.
                                throw new RuntimeException(e);
                            }
                        }

                        break;
                    }
                    case R.id.rate:
                        StoreHelper.rateApp(MainActivity.this.activity);
                        break;
                    case R.id.more:
                        StoreHelper.openMoreApps(MainActivity.this.activity);
                        break;
                    case R.id.privacy_policy: {
                        // The policy screen opens only when CreationFileLister reports a network;
                        // otherwise only a toast appears.
                        if (!CreationFileLister.isNetworkAvailable(activity)) {
                            Toast.makeText(activity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                        } else {
                            activity.startActivity(new Intent(activity, WebActivity.class));
                        }
                        break;
                    }
                }
                return true;
            }
        });

        popup.show(); //showing popup menu
    }
}
