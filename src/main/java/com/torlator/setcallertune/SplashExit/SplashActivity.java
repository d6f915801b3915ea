/*
 * Extends ADS_SplashActivity and assigns its inherited fields handler, retryRunnable, requestUrl,
 * needInternet and networkAvailable. onCreate animates the title, initialises OneSignal push,
 * reads the version code and app-open ad settings, and records a per-day launch type in
 * preferences. It then builds a query string from the package name, a hash of the signing
 * certificate and that type, and POSTs it once with Volley. The response and error listeners share
 * the retry dialog, an "ad_pref" editor and a SplashCallback, which picks the next step.
 */
package com.torlator.setcallertune.SplashExit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;
import com.pesonal.adsdk.ADS_SplashActivity;
import com.pesonal.adsdk.AppOpenManager;
import com.torlator.setcallertune.R;

import ads.AdManager;
import ads.InterstitialAdListener;
import ads.RetryClickListener;
import ads.RetryRunnable;
import ads.SplashCallback;
import ads.SplashErrorListener;
import ads.SplashResponseListener;
import ads.UrlDecoder;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import listeners.InstallClickListener;
import listeners.UpdateClickListener;

import org.json.JSONObject;

/**
 * Launch screen. It sets up OneSignal, reads ad settings from preferences and posts a single request,
 * then routes through the callback to update, redirect, reload or proceed.
 */
public class SplashActivity extends ADS_SplashActivity {

    public TextView titleView;
    /**
     * Created in each onCreate and stopped in onDestroy. It carries only the single configuration
     * request.
     */
    public RequestQueue mQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.titleView = findViewById(R.id.text);
        this.titleView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));
        this.titleView.setTypeface(Typeface.createFromAsset(getAssets(), "splash_font.TTF"));

        OneSignal.Builder builder = OneSignal.startInit(this);
        OneSignal.OSInFocusDisplayOption displayOption = OneSignal.OSInFocusDisplayOption.Notification;

        // The carry-over check below reads OneSignal.mInitBuilder before the assignment that
        // replaces it, so it sees the previous builder, not this one.
        builder.mDisplayOptionCarryOver = false;

        builder.mDisplayOption = displayOption;
        builder.mUnsubscribeWhenNotificationsAreDisabled = true;

        // When the previous init builder carries its display option over, that option replaces the
        // Notification option.
        if (OneSignal.mInitBuilder.mDisplayOptionCarryOver)
            builder.mDisplayOption = OneSignal.mInitBuilder.mDisplayOption;

        OneSignal.mInitBuilder = builder;
        Context context = builder.mContext;
        // The builder's context is read once here and then cleared on the builder.
        builder.mContext = null;


        try {
            // Reads OneSignal's project number and app id from manifest meta-data. Any failure,
            // including absent meta-data, is caught as Throwable and printed, and OneSignal.init
            // is then skipped.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String projectNumber = metaData.getString("onesignal_google_project_number");

            String senderId;
            // Values longer than four characters lose their first four, so "abcd1234" gives
            // "1234". Shorter values and null pass through unchanged.
            if (projectNumber != null && projectNumber.length() > 4) {
                senderId = projectNumber.substring(4);
            } else {
                senderId = projectNumber;
            }

            String appId = metaData.getString("onesignal_app_id");
            OneSignal.init(context, senderId, appId, OneSignal.mInitBuilder.mNotificationOpenedHandler, OneSignal.mInitBuilder.mNotificationReceivedHandler);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        PackageManager packageManager = getPackageManager();
        int versionCode;
        try {
            // Falls back to 0 when the package lookup fails. The value is handed to
            // SplashResponseListener for its checks.
            versionCode = packageManager.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 0;
        }


        // Not invoked here. The callback is passed to the retry button listener and to both
        // network listeners, which choose among its four branches.
        SplashCallback splashCallback = new SplashCallback() {

            @Override
            public void onUpdate(String url) {
                Log.e("my_log", "onUpdate: " + url);
                Dialog dialog = new Dialog(SplashActivity.this);
                dialog.setCancelable(false);
                View view = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
                dialog.setContentView(view);
                TextView updateButton = view.findViewById(R.id.update);
                TextView titleText = view.findViewById(R.id.txt_title);
                TextView descriptionText = view.findViewById(R.id.txt_decription);
                updateButton.setText("Update Now");
                titleText.setText("Update our new app now and enjoy");
                descriptionText.setText("");
                descriptionText.setVisibility(View.GONE);
                updateButton.setOnClickListener(new UpdateClickListener(SplashActivity.this, url));
                // The window is transparent, so only the inflated layout's background shows.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Dialog.create exists only from API 21. Layout size and background are set
                    // after show, once the dialog window is attached.
                    dialog.create();
                }
                dialog.show();
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }


            @Override
            public void onProceed() {
                AppOpenManager appOpenManager = new AppOpenManager();
                // Starts the ad manager's interstitial load, and separately loads another
                // interstitial with the primary id. InterstitialAdListener receives the manager,
                // that ad and a callback that opens MainActivity on completion; this splash is not
                // finished by it.
                AdManager.getInstance(SplashActivity.this).loadInterstitial(SplashActivity.this, AdManager.interstitialId, AdManager.secondaryInterstitialId);
                AdManager adManager = AdManager.getInstance(SplashActivity.this);
                AdManager.Callback callback = new AdManager.Callback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        SplashActivity.this.startActivity(intent);

                    }
                };


                InterstitialAd interstitialAd = new InterstitialAd(SplashActivity.this);
                interstitialAd.setAdUnitId(AdManager.interstitialId);


                AdRequest.Builder requestBuilder = new AdRequest.Builder();

                interstitialAd.loadAd(new AdRequest(requestBuilder));
                interstitialAd.setAdListener(new InterstitialAdListener(adManager, interstitialAd, callback));
            }

            @Override
            public void onRedirect(String url) {
                Log.e("my_log", "onRedirect: " + url);
                Dialog dialog = new Dialog(SplashActivity.this);
                dialog.setCancelable(false);
                View view = getLayoutInflater().inflate(R.layout.installnewappdialog, null);
                dialog.setContentView(view);
                TextView installButton = view.findViewById(R.id.update);
                TextView titleText = view.findViewById(R.id.txt_title);
                TextView descriptionText = view.findViewById(R.id.txt_decription);
                installButton.setText("Install Now");
                titleText.setText("Install our new app now and enjoy");
                descriptionText.setText("We have transferred our server, so install our new app by clicking the button below to enjoy the new features of app.");
                // Same dialog as onUpdate, but with install texts and an InstallClickListener for
                // the url. Here the description stays visible.
                installButton.setOnClickListener(new InstallClickListener(SplashActivity.this, url));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.create();
                }
                dialog.show();
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            @Override
            public void onReload() {
                // Starts a fresh splash and finishes this one, so onDestroy stops this queue and
                // the new instance sends its own request.
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, SplashActivity.class));
                SplashActivity.this.finish();
            }
        };

        // One non-cancelable dialog is shared by RetryRunnable and both network listeners, so the
        // back key cannot dismiss it.
        final Dialog retryDialog = new Dialog(this);

        retryDialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.retry_layout, null);
        retryDialog.setContentView(view);

        final TextView retryButton = view.findViewById(R.id.retry_buttton);

        SharedPreferences sharedPreferences = getSharedPreferences("ad_pref", MODE_PRIVATE);
        final boolean openAdStatus;
        final String openAdId;
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // The stored need_internet value overrides the inherited default. When it is true and
        // there is no connection, networkAvailable is cleared and the retry dialog is shown.
        needInternet = sharedPreferences.getBoolean("need_internet", needInternet);
        if (!isNetworkConnected() && needInternet) {
            networkAvailable = false;
            retryDialog.show();
        }

        SharedPreferences packagePreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // AdManager.prefs points to the package-named preferences file, separate from "ad_pref".
        // It holds the app-open settings and the firsttime and date keys.
        AdManager.prefs = packagePreferences;
        openAdStatus = packagePreferences.getBoolean("app_AppOpenAdStatus", false);
        openAdId = AdManager.prefs.getString("AppOpenID", "");
        if (openAdStatus && !openAdId.isEmpty()) {
            isNetworkConnected();
        }


        // The dialog is dismissed before RetryRunnable is scheduled. The runnable gets this dialog
        // and the retry button, and runs one second later on the main thread.
        retryDialog.dismiss();
        handler = new Handler();

        retryRunnable = new RetryRunnable(this, retryButton, this, retryDialog);


        handler.postDelayed(retryRunnable, 1000);

        retryButton.setOnClickListener(new RetryClickListener(this, splashCallback));

        Calendar currentTime = Calendar.getInstance();
        // Formatted as dd-MMM-yyyy in the Asia/Calcutta zone with US-locale month names, so the
        // stored string does not vary with device language or zone.
        currentTime.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        dateFormat.setTimeZone(currentTime.getTimeZone());
        String today = dateFormat.format(currentTime.getTime());

        String firstTime = AdManager.prefs.getString("firsttime", "true");

        SharedPreferences.Editor dataEdit = AdManager.prefs.edit();

        // There are three cases, each sending its own code. A first launch (firsttime missing or
        // "true") stores the date and sets firsttime to "false". A later launch on a new day
        // stores the new date. Another launch on the same day writes nothing.
        int urlType;
        if (firstTime.equals("true")) {
            dataEdit.putString("date", today).apply();
            dataEdit.putString("firsttime", "false").apply();
            urlType = 13421;
        } else {
            if (!today.equals(AdManager.prefs.getString("date", ""))) {
                dataEdit.putString("date", today).apply();
                urlType = 26894;
            } else {
                urlType = 87332;
            }
        }


        try {
            // If decoding throws, the exception is printed and requestUrl keeps its previous
            // value, which the following lines still extend.
            requestUrl = UrlDecoder.decode(this, "B34C10C44ACAE3C781A455B528D8E3ED0BE2898A52E48E33430B1DF14A36B67271934CA0BE8DEB06B6A8CEF3076B25D539CF30144E16B31FD4EA4E5424794582");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Values are appended without URL encoding.
        requestUrl = requestUrl + "?PHSUGSG6783019KG=" + getPackageName();

        // Base64 of the SHA digest of the first signing certificate, with '+' replaced by '*'
        String shaKey = null;
        try {
            Signature[] signatures = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                // "SHA" maps to SHA-1 in the standard providers, which yields a 20-byte digest
                // that Base64 encodes to 28 characters.
                MessageDigest digest = MessageDigest.getInstance("SHA");
                digest.update(signature.toByteArray());
                shaKey = Base64.encodeToString(digest.digest(), Base64.NO_WRAP).replace("+", "*");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        // If no hash was computed, shaKey is still null and string concatenation appends the text
        // "null".
        requestUrl = requestUrl + "&AFHJNTGDGD563200K=" + shaKey;
        requestUrl = requestUrl + "&DTNHGNH7843DFGHBSA=" + Integer.toString(urlType);
        requestUrl = requestUrl + "&DBMNBXRY4500991G=TRSOFTAG82382I";

        // A dedicated queue uses a disk cache under cacheDir/volley and an HttpURLConnection-based
        // stack. start launches its dispatcher threads.
        BasicNetwork network = new BasicNetwork(new HurlStack());
        File cacheDir = new File(getCacheDir(), "volley");
        mQueue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        mQueue.start();

        // A POST with no body, so all data travels in the query string. The response listener also
        // gets the "ad_pref" editor, the app-open status and id, and the version code; the error
        // listener gets only the dialog, button and callback.
        Request<JSONObject> jsonRequest = new JsonObjectRequest(Request.Method.POST, requestUrl, null, new SplashResponseListener(this, editor, retryDialog, retryButton, this, splashCallback, openAdStatus, openAdId, versionCode), new SplashErrorListener(this, retryDialog, retryButton, this, splashCallback));

        // Add the request to the queue without caching
        jsonRequest.setShouldCache(false);
        mQueue.add(jsonRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue's dispatchers would otherwise wait for requests forever, one set per splash.
        mQueue.stop();
    }


}
