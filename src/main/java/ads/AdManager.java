/*
 * Holds the ad settings as static fields that SplashResponseListener fills, plus one shared
 * instance with the package-named preferences. It also has the calls the screens make to show ads.
 * None of the show calls loads anything. Banners and native ads empty their container,
 * interstitials run their callback at once, and showAd calls onAdClosed and then onAdFinished.
 * getMoreApps reads the list that the splash stored in the ad_pref preferences.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's facade over the ad networks, with the ad settings that the splash request brings. No
 * ad network runs here: each call leaves its container empty and hands its callback on at once.
 */
public class AdManager {

    /**
     * Shared by every caller; getInstance must run before prefs or appContext are read, and
     * SplashResponseListener writes AdManager.prefs directly.
     */
    public static AdManager instance;
    public static Context appContext;
    public static SharedPreferences prefs;

    public static String interstitialId = "";
    public static String secondaryInterstitialId = "";
    public static String nativeAdId = "";
    public static String defaultAdUnitId = "";
    public static String privacyPolicyUrl = "";
    public static int adEnabled;
    public static int adType;
    public static int adCounter;
    public static String NATIVE = "native";
    public static String SMALL_NATIVE = "small_native";

    public String adUnitId;
    public String adTag;
    public ArrayList<String> adPlatforms;

    public interface Callback {
        void onComplete();
    }

    public interface AdListener {
        default void onAdClosed() {
        }

        default void onAdFinished() {
        }
    }

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        // Replaced on every call, always with the application context, which outlives any single
        // activity.
        appContext = context.getApplicationContext();
        if (prefs == null) {
            // Created once and named after the package. getMoreApps reads the separate ad_pref
            // file instead.
            prefs = appContext.getSharedPreferences(appContext.getPackageName(), Context.MODE_PRIVATE);
        }
        return instance;
    }

    /**
     * The more-apps list that the splash saved as MORE_APP_SPLASH; empty when there is none.
     */
    public ArrayList<MoreApp> getMoreApps() {
        ArrayList<MoreApp> moreApps = new ArrayList<>();
        try {
            // A missing or empty entry makes the JSONArray constructor throw, and the catch turns
            // that into an empty list. A bad entry partway through keeps the apps read before it.
            JSONArray array = new JSONArray(appContext.getSharedPreferences("ad_pref", Context.MODE_PRIVATE).getString("MORE_APP_SPLASH", ""));
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                // The logo field becomes a full image address by prefixing a fixed base, and
                // MoreAppsAdapter later downloads from that address.
                moreApps.add(new MoreApp(app.getString("app_id"), app.getString("app_name"), app.getString("app_packageName"), "http://apps-manager.example/AppsManager/" + app.getString("app_logo"), app.getString("app_status")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return moreApps;
    }

    public void loadInterstitial(Activity activity, String id, String secondaryId) {
    }

    public void loadInterstitial(Activity activity, AdListener listener, int position, String platform) {
    }

    /**
     * Runs the callback at once, so callers such as ExitHelper.show continue straight away.
     */
    public void showInterstitial(Activity activity, Callback callback) {
        callback.onComplete();
    }

    /**
     * Both listener methods run in this order on the calling thread.
     */
    public void showAd(Activity activity, AdListener listener) {
        listener.onAdClosed();
        listener.onAdFinished();
    }

    public void showBanner(ViewGroup container) {
        container.removeAllViews();
    }

    public void showNativeAd(ViewGroup container, String tag, String type) {
        container.removeAllViews();
    }
}
