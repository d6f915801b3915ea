/*
 * Shows the fixed info layout and sends back presses through ExitHelper, as the other screens do.
 */
package com.torlator.setcallertune.activity;

import android.os.Bundle;

import com.torlator.setcallertune.R;

import androidx.appcompat.app.AppCompatActivity;

public class InfoActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        ExitHelper.show(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

    }


}
