package com.torlator.setcallertune.activity;

import android.os.Bundle;

import com.torlator.setcallertune.R;

import f.h_2;

/**
 * A static info screen. Back goes through ExitHelper.show, as on the other screens.
 */
public class InfoActivity extends h_2 {

    @Override
    public void onBackPressed() {
        ExitHelper.show();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

    }


}
