/*
 * Tests the splash screen's path from its settings JSON either to MainActivity or to one of its
 * dialogs. splash() stores the settings URL in the ad_pref preferences, clears Robolectric's
 * dialog record and builds the activity. splashWith() writes a copy of the served settings.json
 * with one key replaced into a new file and points the splash at it. dialogShowing() waits, with
 * the looper running, until the latest dialog is up, since the fetch finishes in the background.
 */
package com.torlator.setcallertune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.torlator.setcallertune.SplashExit.MainActivity;
import com.torlator.setcallertune.SplashExit.SplashActivity;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashTest extends AppTest {

    public SplashActivity splash(String settingsUrl) {
        app.getSharedPreferences("ad_pref", 0).edit().putString("settings_url", settingsUrl).commit();
        // Clearing the record makes getLatestDialog return null until this splash shows a dialog,
        // so a dialog from an earlier splash in the same test is not mistaken for the new one.
        ShadowDialog.reset();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** Serves the sample settings with one key changed, and starts the splash on them. */
    public SplashActivity splashWith(String key, Object value) throws Exception {
        // Reads the served copy in data, not the resource, decoding it as UTF-8.
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(new File(data, "settings.json").toPath()), "UTF-8"));
        // Each key gets its own file, for example version_code.json, so settings.json itself stays
        // unchanged for the other tests. put overwrites the key's value.
        Files.write(new File(data, key + ".json").toPath(), settings.put(key, value).toString().getBytes("UTF-8"));
        return splash(base() + "/" + key + ".json");
    }

    public static Dialog dialogShowing() {
        // Both a recorded dialog and its showing state are required, since a dialog can be
        // recorded before it shows.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashStartsWithItsTitleInTheAssetFontAndBlinking() {
        SplashActivity splash = splash(base() + "/settings.json");
        assertNotNull(splash.titleView.getTypeface());
        // A non-null animation shows one was started on the title when the screen was created.
        assertNotNull(splash.titleView.getAnimation());
    }

    @Test
    public void settingsAnswerLeadsThroughTheInterstitialToMainActivityAndItsMoreApps() throws Exception {
        SplashActivity splash = splash(base() + "/settings.json");
        // The splash moves on only after the background fetch and the interstitial step, so the
        // test waits for any started activity. peek leaves that intent for next() to consume.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = next(splash, MainActivity.class);
        assertEquals(2, ((GridView) main.findViewById(R.id.grid_More_Apps)).getAdapter().getCount());
        // Parts of the settings answer are kept: need_internet in ad_pref, and the ad platform
        // order in preferences named after the package.
        assertTrue(app.getSharedPreferences("ad_pref", 0).getBoolean("need_internet", false));
        assertEquals("Admob,Facebook", app.getSharedPreferences(app.getPackageName(), 0).getString("app_adPlatformSequence", ""));
    }

    @Test
    public void newerVersionMovedAppFailedRequestAndOfflineStopAtTheirDialogs() throws Exception {
        // With version_code set to 2 the splash stops at a dialog whose button reads Update Now
        // and opens the app's store page.
        SplashActivity splash = splashWith("version_code", 2);
        TextView update = dialogShowing().findViewById(R.id.update);
        assertEquals("Update Now", update.getText().toString());
        update.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.torlator.setcallertune", started(splash).getDataString());

        // A redirect_url turns the same dialog into an install prompt.
        splash = splashWith("redirect_url", "https://play.google.com/store/apps/details?id=com.torlator.newtune");
        TextView install = dialogShowing().findViewById(R.id.update);
        assertEquals("Install Now", install.getText().toString());
        install.performClick();
        assertEquals(Intent.ACTION_VIEW, started(splash).getAction());

        // An answer with success set to false stops at the retry dialog.
        splashWith("success", false);
        assertNotNull(dialogShowing().findViewById(R.id.retry_buttton));

        int closedPort;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening, so
        // the fetch fails quickly with a refused connection instead of hanging.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        splash = splash("http://127.0.0.1:" + closedPort + "/settings.json");
        dialogShowing().findViewById(R.id.retry_buttton).performClick();
        // After a failed request, retry starts a new splash and finishes this one.
        assertEquals(SplashActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With need_internet stored and no network, retry keeps this splash open, unlike the
        // failed-request case above.
        app.getSharedPreferences("ad_pref", 0).edit().putBoolean("need_internet", true).commit();
        offline();
        splash = splash(base() + "/settings.json");
        dialogShowing().findViewById(R.id.retry_buttton).performClick();
        assertFalse(splash.isFinishing());
    }
}
