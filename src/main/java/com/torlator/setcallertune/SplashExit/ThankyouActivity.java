/*
 * Shows a thank-you screen briefly, then closes the app's task.
 */
package com.torlator.setcallertune.SplashExit;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.torlator.setcallertune.R;

/**
 * Thanks the user, then closes the app's task.
 */
public class ThankyouActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        // The Handler binds to the main looper in onCreate, so finishAffinity runs on the UI
        // thread 1.5 seconds later. It finishes this activity and every one below it in the task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishAffinity();
            }
        }, 1500);
    }
}
