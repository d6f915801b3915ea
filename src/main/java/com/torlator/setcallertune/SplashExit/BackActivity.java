/*
 * Exit-confirmation screen, reached from the main screen's back handler. It fills a grid with the
 * more-apps list held by the ad manager and offers two buttons. Yes shows an interstitial and
 * opens the thank-you screen once the ad flow reports completion. No returns to the main screen
 * and closes this one. Because the system back key is swallowed, the buttons and grid are the only
 * ways to leave.
 */
package com.torlator.setcallertune.SplashExit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.torlator.setcallertune.R;

import adapters.MoreAppsAdapter;

import ads.AdManager;
import ads.MoreApp;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import listeners.BackAdapterRunnable;
import listeners.BackItemClickListener;

public class BackActivity extends AppCompatActivity {

    public Activity activity;
    public GridView gridView;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.activity = this;
        this.gridView = findViewById(R.id.gvAppList);
        AdManager adManager = AdManager.getInstance(this.activity);
        final List<MoreApp> moreAppList = adManager.getMoreApps();
        final MoreAppsAdapter appAdapter = new MoreAppsAdapter(this.activity, moreAppList);
        // The adapter is attached through a runnable posted to the UI thread. The item listener
        // gets the same list as the adapter, so grid positions index into it.
        this.activity.runOnUiThread(new BackAdapterRunnable(this, appAdapter));
        this.gridView.setOnItemClickListener(new BackItemClickListener(this, moreAppList));


        findViewById(R.id.btnYes1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ThankyouActivity starts only from onComplete, so navigation waits on the ad
                // callback, and this screen is not finished here.
                AdManager.getInstance(BackActivity.this).showInterstitial(BackActivity.this, new AdManager.Callback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(BackActivity.this, ThankyouActivity.class);
                        startActivity(intent);

                    }
                });

            }
        });
        findViewById(R.id.btnNo1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BackActivity.this, MainActivity.class);
                BackActivity.this.startActivity(intent);
                finish();
            }
        });


    }

    /**
     * Empty body with no super call, so back presses do nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
