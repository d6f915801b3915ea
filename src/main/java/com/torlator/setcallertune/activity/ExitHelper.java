/*
 * Two ways to finish an activity. show waits for AdManager's interstitial callback, which
 * showInterstitial runs at once; exit finishes directly.
 */
package com.torlator.setcallertune.activity;

import android.app.Activity;

import ads.AdManager;

/**
 * Leaves a screen: show goes through the ad step first, exit leaves at once.
 */
public class ExitHelper {

    public static void show(final Activity activity) {
        AdManager.getInstance(activity).showInterstitial(activity, new AdManager.Callback() {
            @Override
            public void onComplete() {
                activity.finish();
            }
        });
    }

    public static void exit(Activity activity) {
        activity.finish();
    }
}
