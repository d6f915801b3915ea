package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Stand-in for the ad SDK's native-ad loader. No ad network runs here: a load reports to the ad
 * listener, later and on the main thread, that no ad came (code 3, no fill).
 */
public class AdLoaderBuilder {

    public NativeAdListenerWrapper nativeListener;
    public AdListenerWrapper adListener;

    public void forNativeAd(NativeAdListenerWrapper listener) throws RemoteException {
        nativeListener = listener;
    }

    public void withNativeAdOptions(NativeAdOptionsParcel options) throws RemoteException {
    }

    public void withAdListener(AdListenerWrapper listener) throws RemoteException {
        adListener = listener;
    }

    public AdLoaderBuilder build() throws RemoteException {
        return this;
    }

    public void loadAd(AdRequestParcel request) throws RemoteException {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.listener.onAdFailedToLoad(3);
                }
            }
        });
    }
}
