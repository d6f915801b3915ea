package com.pesonal.adsdk;

import android.os.StrictMode;

import y0.e_2;
import y0.f_2;

public class MyApplication extends f_2 {

    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before e_2.f runs, so the static handle is already set while that call runs.
        instance = this;
        e_2.f(this);
        // A VmPolicy built with no detections clears the VM checks, including file-URI exposure.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }
}
