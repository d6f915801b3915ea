/*
 * Exercises the home, exit, first, web and thank-you screens by clicking buttons, grid cells and
 * popup-menu items. It then checks the intents each screen starts, the toasts it shows and whether
 * it finishes. main() seeds the more-apps list into the ad_pref preferences before building
 * MainActivity, so the grid is filled from that list. Because started() consumes intents one at a
 * time, each test reads the starts in the order they were launched. Static state a test changes,
 * such as AdManager.privacyPolicyUrl, is set back at the end of that test.
 */
package com.torlator.setcallertune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlator.setcallertune.SplashExit.BackActivity;
import com.torlator.setcallertune.SplashExit.MainActivity;
import com.torlator.setcallertune.SplashExit.ThankyouActivity;
import com.torlator.setcallertune.SplashExit.WebActivity;
import com.torlator.setcallertune.activity.CreationActivity;
import com.torlator.setcallertune.activity.FavouriteActivity;
import com.torlator.setcallertune.activity.FirstActivity;
import com.torlator.setcallertune.activity.InfoActivity;
import com.torlator.setcallertune.activity.ZalveTixActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import ads.AdManager;

public class HomeTest extends AppTest {

    /**
     * Two entries in the JSON shape stored under MORE_APP_SPLASH. The tests expect one grid cell
     * per entry in this order, with each app_packageName becoming the store link the cell opens.
     */
    public static final String MORE_APPS = "[{\"app_id\":\"1\",\"app_name\":\"Photo Frames\",\"app_packageName\":\"com.torlator.photoframes\",\"app_logo\":\"p.png\",\"app_status\":\"1\"},"
            + "{\"app_id\":\"2\",\"app_name\":\"Video Player\",\"app_packageName\":\"com.torlator.videoplayer\",\"app_logo\":\"v.png\",\"app_status\":\"1\"}]";

    public MainActivity main(String moreApps) {
        // commit writes synchronously, so the activity created on the next line already sees the
        // list.
        app.getSharedPreferences("ad_pref", 0).edit().putString("MORE_APP_SPLASH", moreApps).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void tapCell(GridView grid, int position) {
        // Gives the grid a measured and laid-out size before the click. The cell is built fresh
        // from the adapter and is not one of the grid's own children.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        View cell = grid.getAdapter().getView(position, null, grid);
        // The position doubles as the row id, and the grid's item click listener receives both.
        grid.performItemClick(cell, position, position);
    }

    public static void menu(MainActivity main, int item) {
        main.findViewById(R.id.ic_menu).performClick();
        // The ic_menu click is expected to show a popup. The latest popup Robolectric recorded is
        // taken, and its listener gets the item found by id, as a tap on that item would.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void moreAppsGridShowsEachAppAndOpensItsStorePage() {
        MainActivity main = main(MORE_APPS);
        GridView grid = main.findViewById(R.id.grid_More_Apps);
        // Two stored entries give two cells.
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Video Player", ((TextView) cell.findViewById(R.id.app_label)).getText().toString());
        // Cell 1 is the second entry, so its package name must appear in the store link checked
        // next.
        tapCell(grid, 1);
        assertEquals("market://details?id=com.torlator.videoplayer", started(main).getDataString());

        // Each button click adds one started intent, and started() takes them in turn.
        main.findViewById(R.id.im_open).performClick();
        assertEquals(FirstActivity.class.getName(), started(main).getComponent().getClassName());
        main.findViewById(R.id.im_more).performClick();
        assertEquals("market://developer?id=Torlator", started(main).getDataString());
        main.findViewById(R.id.im_album).performClick();
        assertEquals("market://details?id=com.torlator.setcallertune", started(main).getDataString());
    }

    @Test
    public void menuSharesTheBannerThroughTheFileProviderAndOpensThePrivacyPolicy() throws Exception {
        // Storage permissions are granted first. Without them the share item asks for permissions
        // instead, as the last test of this class checks.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = main(MORE_APPS);
        menu(main, R.id.share);
        // The share is started wrapped in another intent, with the send intent carried under
        // EXTRA_INTENT.
        Intent share = started(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The banner is shared through the app's provider authority, so its content URI carries
        // the cache path and file name.
        assertEquals(Uri.parse("content://com.torlator.setcallertune.provider/cache/banner.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The banner file must really have been written to the external cache, not just named in
        // the URI.
        assertTrue(new File(main.getExternalCacheDir(), "banner.jpg").length() > 0);

        menu(main, R.id.rate);
        assertEquals("market://details?id=com.torlator.setcallertune", started(main).getDataString());
        // privacyPolicyUrl is a static field, so it is pointed at the server here and cleared at
        // the end of the test.
        AdManager.privacyPolicyUrl = base() + "/privacy.html";
        menu(main, R.id.privacy_policy);
        WebActivity web = next(main, WebActivity.class);
        // The web screen must load the URL it was given, which the shadow records as the last
        // loaded URL.
        assertEquals(base() + "/privacy.html", shadowOf(web.webView).getLastLoadedUrl());
        // A link that no installed app handles is dropped, not a crash.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, Robolectric throws when no activity resolves an intent. A true
        // answer therefore means the client handled the link without letting that escape.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "mailto:policy@example.com"));
        AdManager.privacyPolicyUrl = "";
    }

    @Test
    public void backFromMainWithMoreAppsOpensTheExitScreenWhoseYesThanksAndNoReturns() throws Exception {
        MainActivity main = main(MORE_APPS);
        // Back on the home screen with more apps finishes it at once, with no double-back toast,
        // and starts the exit screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        BackActivity back = next(main, BackActivity.class);
        GridView grid = back.findViewById(R.id.gvAppList);
        assertEquals(2, grid.getAdapter().getCount());
        // Cell 0 is the first stored entry, so its package name is expected in the store link.
        tapCell(grid, 0);
        assertEquals("market://details?id=com.torlator.photoframes", started(back).getDataString());

        // No goes back to the home screen and finishes the exit screen.
        back.findViewById(R.id.btnNo1).performClick();
        assertEquals(MainActivity.class.getName(), started(back).getComponent().getClassName());
        assertTrue(back.isFinishing());

        // A new exit screen is built because the first one is already finishing.
        back = Robolectric.buildActivity(BackActivity.class).setup().get();
        back.findViewById(R.id.btnYes1).performClick();
        ThankyouActivity thanks = next(back, ThankyouActivity.class);
        // The thank-you screen closes by itself once enough looper time passes, which waitFor
        // supplies.
        waitFor(thanks::isFinishing);
    }

    @Test
    public void firstScreenAsksPermissionsAndOpensTheTuneScreensOnceSettingsMayBeWritten() throws Exception {
        // With the write-settings op allowed, the three buttons open their screens directly; the
        // denied case is checked in the last test.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Creating the screen requests permissions at once, and the test pins the request code
        // used.
        assertEquals(111, shadowOf(first).getLastRequestedPermission().requestCode);
        // buttons and screens are parallel arrays, matched by index.
        int[] buttons = {R.id.caller_tune, R.id.creation, R.id.favourite};
        Class<?>[] screens = {ZalveTixActivity.class, CreationActivity.class, FavouriteActivity.class};
        for (int i = 0; i < 3; i++) {
            first.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(first).getComponent().getClassName());
        }
    }

    @Test
    public void backLeavesEachScreen() {
        // Offline, since only leaving each screen is checked here.
        offline();
        for (Class<? extends AppCompatActivity> screen : java.util.List.of(FirstActivity.class, InfoActivity.class, FavouriteActivity.class, CreationActivity.class, ZalveTixActivity.class, WebActivity.class)) {
            AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
            activity.onBackPressed();
            // The screen's simple name is the failure message, so a failure names the screen that
            // stayed open.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void shareWithoutGrantPrivacyOfflineDoubleBackAndWriteSettingsDenied() {
        // An empty more-apps list and no storage permissions, so share has to take the permission
        // path.
        MainActivity main = main("");
        menu(main, R.id.share);
        // Without storage permission, share requests it with this code. Robolectric also records
        // the request as a started REQUEST_PERMISSIONS intent, consumed on the next line.
        assertEquals(124, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(main).getAction());
        // Nothing else is started, so no share goes out before the permission is given.
        assertNull(shadowOf(main).getNextStartedActivity());

        offline();
        // Offline, the privacy item only toasts and starts no web screen.
        menu(main, R.id.privacy_policy);
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The first back press with an empty list only warns, and the second one finishes the
        // screen.
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // MODE_ERRORED denies the write-settings op. Even with every runtime permission granted,
        // the first screen sends the user to the settings page on creation and for each button.
        writeSettings(AppOpsManager.MODE_ERRORED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started(first).getAction());
        for (int id : new int[]{R.id.caller_tune, R.id.creation, R.id.favourite}) {
            ((ImageView) first.findViewById(id)).performClick();
            Intent intent = started(first);
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
            // The package data URI makes the settings page open on this app's own entry.
            assertEquals("package:com.torlator.setcallertune", intent.getDataString());
        }
    }
}
