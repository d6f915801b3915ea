/*
 * Shows the start screen, whose three buttons open the tune, creation and favourite screens
 * through listener classes, and loads an interstitial and a native ad. On Android 6.0 and later it
 * sends the user to the system write-settings page if the app cannot yet write system settings. In
 * the same step it requests, together, any of read storage, write storage and phone state that are
 * not yet granted.
 */
package com.torlator.setcallertune.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import ads.AdManager;

import com.torlator.setcallertune.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.zalvetix.picker.OpenZalveTixClickListener;
import app.zalvetix.picker.OpenCreationClickListener;
import app.zalvetix.picker.OpenFavouriteClickListener;

public class FirstActivity extends AppCompatActivity {
    public ImageView zalveTixButton;
    public ImageView creationButton;
    public ImageView favouriteButton;

    @Override
    public void onBackPressed() {
        ExitHelper.show(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);


        AdManager.getInstance(this).loadInterstitial(this, new AdManager.AdListener() {
            @Override
            public void onAdClosed() {

            }
        }, 0,"Facebookaudiencenetwork");

        AdManager.getInstance(this).showNativeAd(findViewById(R.id.native_container),AdManager.NATIVE,"");


        zalveTixButton = findViewById(R.id.caller_tune);
        creationButton = findViewById(R.id.creation);
        favouriteButton = findViewById(R.id.favourite);
        zalveTixButton.setOnClickListener(new OpenZalveTixClickListener(this));
        favouriteButton.setOnClickListener(new OpenFavouriteClickListener(this));
        creationButton.setOnClickListener(new OpenCreationClickListener(this));

        // Writing system settings is a special permission granted only on that settings page, so
        // it is not part of the requestPermissions call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                openWriteSettings();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> notGrantedPermissions = new ArrayList<String>();
            List<String> permissions = new ArrayList<String>();

            if (!checkPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                notGrantedPermissions.add("Read Storage");
            }
            if (!checkPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                notGrantedPermissions.add("Write Storage");
            }
            if (!checkPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
                notGrantedPermissions.add("Read Phone State");
            }
            // Every permission not yet granted goes out in a single request with code 111, and
            // nothing is requested when all are granted.
            if (permissions.size() > 0) {
                String[] arr = permissions.toArray(new String[permissions.size()]);
                requestPermissions(arr, 111);
            }

        }
    }

    @SuppressLint("WrongConstant")
    public final boolean checkPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    public void openWriteSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package: URI opens the page for this app rather than the full list of apps.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

}
