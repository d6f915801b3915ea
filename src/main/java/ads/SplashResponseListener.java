/*
 * Volley listener for the splash's ad-settings answer. A successful answer is stored in three
 * places: the MORE_APP_SPLASH list and need_internet go through the given editor, the ad-display
 * entries go into AdManager.prefs, and the ids and flags go into AdManager's static fields. Then
 * one route is taken: update when the server's version code is newer, else redirect when
 * redirect_url is non-empty, else proceed. A false success flag, or any missing or mistyped field,
 * shows the retry dialog instead.
 */
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.android.volley.Response;
import com.torlator.setcallertune.SplashExit.SplashActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad-settings answer: {"success", "version_code", "update_url", "redirect_url",
 * "need_internet", "MORE_APP_SPLASH", the package preferences "app_howShowAd",
 * "app_adPlatformSequence", "app_alernateAdShow", "app_AppOpenAdStatus", "AppOpenID", and
 * AdManager's "interstitialId", "secondaryInterstitialId", "nativeAdId", "defaultAdUnitId",
 * "privacyPolicyUrl", "adEnabled", "adType"}. It stores them, then updates, redirects or
 * proceeds. An answer that failed, or that can't be read, shows the retry dialog.
 */
public class SplashResponseListener implements Response.Listener<JSONObject> {

    public final SharedPreferences.Editor editor;
    public final Dialog retryDialog;
    public final SplashCallback callback;
    /**
     * The app's own version code, which is compared with the answer's version_code.
     */
    public final int versionCode;

    public SplashResponseListener(SplashActivity splashActivity, SharedPreferences.Editor editor, Dialog retryDialog, TextView retryButton, Activity activity, SplashCallback callback, boolean openAdStatus, String openAdId, int versionCode) {
        this.editor = editor;
        this.retryDialog = retryDialog;
        this.callback = callback;
        this.versionCode = versionCode;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // getBoolean throws when success is missing, and that also ends in the retry dialog.
            if (!response.getBoolean("success")) {
                retryDialog.show();
                return;
            }
            // AdManager.getMoreApps reads MORE_APP_SPLASH from ad_pref, so the list only shows up
            // there if this editor writes that same file.
            editor.putString("MORE_APP_SPLASH", response.getJSONArray("MORE_APP_SPLASH").toString());
            editor.putBoolean("need_internet", response.getBoolean("need_internet"));
            editor.apply();
            // AdManager.prefs is set only by AdManager.getInstance, so that call must come first.
            // Otherwise this throws a NullPointerException, which the JSONException catch does not
            // handle.
            AdManager.prefs.edit()
                    .putInt("app_howShowAd", response.getInt("app_howShowAd"))
                    .putString("app_adPlatformSequence", response.getString("app_adPlatformSequence"))
                    .putString("app_alernateAdShow", response.getString("app_alernateAdShow"))
                    .putBoolean("app_AppOpenAdStatus", response.getBoolean("app_AppOpenAdStatus"))
                    .putString("AppOpenID", response.getString("AppOpenID"))
                    .apply();
            // A field missing from here on throws after both preference writes were applied. The
            // stored values stay, and the later static fields keep their old values.
            AdManager.interstitialId = response.getString("interstitialId");
            AdManager.secondaryInterstitialId = response.getString("secondaryInterstitialId");
            AdManager.nativeAdId = response.getString("nativeAdId");
            AdManager.defaultAdUnitId = response.getString("defaultAdUnitId");
            AdManager.privacyPolicyUrl = response.getString("privacyPolicyUrl");
            AdManager.adEnabled = response.getInt("adEnabled");
            AdManager.adType = response.getInt("adType");

            // For example, version_code 12 against an app at 10 routes to update, and redirect_url
            // is never read; 10 against 10 falls through to the redirect check.
            if (response.getInt("version_code") > versionCode) {
                callback.onUpdate(response.getString("update_url"));
            } else if (!response.getString("redirect_url").isEmpty()) {
                callback.onRedirect(response.getString("redirect_url"));
            } else {
                callback.onProceed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            retryDialog.show();
        }
    }
}
