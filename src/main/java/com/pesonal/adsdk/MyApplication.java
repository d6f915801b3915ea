package com.pesonal.adsdk;

import android.os.StrictMode;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before MultiDex.install runs, so the static handle is already set while that call runs.
        instance = this;
        MultiDex.install(this);
        // A VmPolicy built with no detections clears the VM checks, including file-URI exposure.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }
}
