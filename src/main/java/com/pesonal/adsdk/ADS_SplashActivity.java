/*
 * Base activity for the splash. It holds the state its listeners read: the networkAvailable flag
 * that RetryRunnable checks, a handler and runnable for the delayed retry check, and the request
 * URL.
 */
package com.pesonal.adsdk;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.torlator.setcallertune.R;

import utils.CreationFileLister;

/**
 * The splash's base: the retry state and the ad-settings URL, which the string resource
 * settings_url gives unless the "settings_url" entry of the ad_pref preferences is set.
 */
public class ADS_SplashActivity extends AppCompatActivity {

    public boolean needInternet = false;
    public boolean networkAvailable = true;
    public Handler handler;
    public Runnable retryRunnable;
    public String requestUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so a subclass must call super.onCreate before it reads requestUrl.
        requestUrl = getSharedPreferences("ad_pref", MODE_PRIVATE).getString("settings_url", getString(R.string.settings_url));
    }

    public boolean isNetworkConnected() {
        // Checks the network on every call rather than returning the stored networkAvailable flag.
        return CreationFileLister.isNetworkAvailable(this);
    }
}
