package p5;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Stand-in for the ad SDK's native-ad loader. No ad network runs here: a load (N1) reports to the
 * ad listener, later and on the main thread, that no ad came (code 3, no fill).
 */
public class qn2 {

    public v5_2 nativeListener;
    public zl2 adListener;

    public void Q7(v5_2 listener) throws RemoteException {
        nativeListener = listener;
    }

    public void p2(y2_2 options) throws RemoteException {
    }

    public void r7(zl2 listener) throws RemoteException {
        adListener = listener;
    }

    public qn2 Z1() throws RemoteException {
        return this;
    }

    public void N1(pp2 request) throws RemoteException {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.a.onAdFailedToLoad(3);
                }
            }
        });
    }
}
