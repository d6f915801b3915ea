/*
 * RetryClickListener calls onReload, and SplashResponseListener calls one of the other three.
 */
package ads;

/**
 * Where the splash goes once the ad settings are in.
 */
public interface SplashCallback {
    void onUpdate(String url);

    void onRedirect(String url);

    void onReload();

    void onProceed();
}
