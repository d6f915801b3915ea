/*
 * Tests the online tune, creations, favourites and SIM screens against the tunes served from
 * data/tunes. A test reaches a tune through its row: row() lays the RecyclerView out at 1080 by
 * 1920 so view holders exist, and option() taps a row and then a button of the options dialog it
 * opens. A tone is checked through the last MediaStore insert Robolectric recorded and the
 * Settings.System value that names that insert. Downloads are expected in .SetZalveTix on external
 * storage, and tunes set as tones in SetZalveTix. Provider answers contact and MediaStore calls
 * with fixed rows, so those paths run without real data.
 */
package com.torlator.setcallertune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlator.setcallertune.activity.CreationActivity;
import com.torlator.setcallertune.activity.FavouriteActivity;
import com.torlator.setcallertune.activity.InfoActivity;
import com.torlator.setcallertune.activity.SIMActivity;
import com.torlator.setcallertune.activity.ZalveTixActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import app.model.KeyValue;
import storage.TuneStore;
import utils.CreationFileLister;

public class TuneTest extends AppTest {

    public File downloads;

    @Before
    public void grantWriteSettings() {
        // Every test starts with the write-settings op allowed, so setting a tone is not turned
        // away to the settings page.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // The folder where the download option and downloaded() put files, and the one the
        // creations screen lists.
        downloads = new File(Environment.getExternalStorageDirectory(), ".SetZalveTix");
    }

    public ZalveTixActivity onlineTunes() {
        ZalveTixActivity activity = Robolectric.buildActivity(ZalveTixActivity.class).setup().get();
        // The screen is ready only once both adapters exist and the category adapter holds the two
        // categories in the sample config.
        waitFor(() -> activity.tuneAdapter != null && activity.categoryAdapter != null && activity.categoryAdapter.getItemCount() == 2);
        return activity;
    }

    public static View row(RecyclerView list, int position) {
        // EXACTLY specs give the list a full-screen size, so layout binds holders for the visible
        // rows. findViewHolderForAdapterPosition returns null for a row that was not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row and then the given button of the options dialog that it opens. */
    public static void option(RecyclerView list, int position, int button) {
        row(list, position).performClick();
        // The latest dialog is the options dialog that the row tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    public static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tune_name)).getText().toString();
    }

    /** Checks that the default tone names the newest MediaStore row, which is the file's. */
    public void assertTone(String setting, File file) {
        List<InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // Robolectric numbers inserted rows by count, so after three inserts the newest row is the
        // insert URI followed by /3, and that is the value the setting must hold.
        InsertStatement row = inserts.get(inserts.size() - 1);
        assertEquals(file.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(row.getUri() + "/" + inserts.size(), Settings.System.getString(app.getContentResolver(), setting));
    }

    public File downloaded(String name) throws Exception {
        // mkdirs first, because Files.copy does not create parent folders and fails if the file
        // already exists.
        downloads.mkdirs();
        File file = new File(downloads, name);
        // Copies the served tune straight into the downloads folder, so no network step is
        // involved.
        Files.copy(new File(data, "tunes/" + name).toPath(), file.toPath());
        return file;
    }

    /**
     * A provider for the contacts or MediaStore: a query without columns answers the picked phone
     * number, one with columns a contact row; an insert takes no row, an update changes one.
     */
    public static class Provider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // A null column list is taken as the picked-number lookup. With columns it returns one
            // row of 7 and seven, and addRow throws unless exactly two columns were asked for.
            MatrixCursor rows = new MatrixCursor(columns == null ? new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER} : columns);
            rows.addRow(columns == null ? new Object[]{"5550100"} : new Object[]{7L, "seven"});
            return rows;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            // A null URI from insert is what the creations test relies on for its Tone Not Set !
            // case.
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // One updated row gives the Updated : 1 toast checked in the favourites test.
            return 1;
        }
    }

    /**
     * Stores a favourite keyed by file name, with the served URL as its value, matching what the
     * favourite test finds after a tap on a tune.
     */
    public void favourite(String name) {
        KeyValue tune = new KeyValue();
        tune.key = name;
        tune.value = base() + "/tunes/" + name;
        // toggle adds a tune that is not stored yet and removes one that is, as the favourite test
        // shows.
        new TuneStore(app).toggle(tune);
    }

    @Test
    public void onlineTunesShowByCategoryAndACategoryTapShowsItsOwn() {
        ZalveTixActivity activity = onlineTunes();
        // The first category starts selected, and its list shows one.mp3 before two.mp3.
        assertTrue(activity.categories.get(0).selected);
        assertEquals("one.mp3", name(activity.tuneList, 0));
        assertEquals("two.mp3", name(activity.tuneList, 1));

        // The tap must hit the row's ivSelectCate view; the test then expects the order reversed
        // and the selection moved to category 1.
        row(activity.categoryList, 1).findViewById(R.id.ivSelectCate).performClick();
        assertEquals("two.mp3", name(activity.tuneList, 0));
        assertEquals("one.mp3", name(activity.tuneList, 1));
        assertFalse(activity.categories.get(0).selected);
        assertTrue(activity.categories.get(1).selected);
    }

    @Test
    public void playButtonPreviewsOneTuneAtATimeAndPausesOnASecondTap() {
        ZalveTixActivity activity = onlineTunes();
        // The online preview starts only after the player prepares, hence the wait. The play view
        // stays selected while its tune plays.
        row(activity.tuneList, 0).findViewById(R.id.play).performClick();
        waitFor(() -> ZalveTixActivity.mediaPlayer.isPlaying());
        assertTrue(row(activity.tuneList, 0).findViewById(R.id.play).isSelected());

        android.media.MediaPlayer first = ZalveTixActivity.mediaPlayer;
        // Playing another tune replaces the static player with a new instance and clears the first
        // row's selected state.
        row(activity.tuneList, 1).findViewById(R.id.play).performClick();
        waitFor(() -> ZalveTixActivity.mediaPlayer.isPlaying());
        assertNotSame(first, ZalveTixActivity.mediaPlayer);
        assertFalse(row(activity.tuneList, 0).findViewById(R.id.play).isSelected());

        // A second tap on the playing row pauses it at once, with no wait.
        row(activity.tuneList, 1).findViewById(R.id.play).performClick();
        assertFalse(ZalveTixActivity.mediaPlayer.isPlaying());

        // A tap on a tune that has ended leaves no spinner.
        row(activity.tuneList, 0).findViewById(R.id.play).performClick();
        // Each tune lasts one second under the media info set in AppTest, so the second wait sees
        // it end.
        waitFor(() -> ZalveTixActivity.mediaPlayer.isPlaying());
        waitFor(() -> !ZalveTixActivity.mediaPlayer.isPlaying());
        row(activity.tuneList, 0).findViewById(R.id.play).performClick();
        // The spinner is a static dialog on CreationFileLister, shared by the screens.
        assertFalse(CreationFileLister.progressDialog.isShowing());
    }

    @Test
    public void tuneOptionsSetTheRingtoneDownloadToCreationsAndOpenTheCaller() throws Exception {
        ZalveTixActivity activity = onlineTunes();
        // Setting the ringtone first downloads the tune into SetZalveTix, then inserts it into
        // MediaStore and points the ringtone setting at the new row.
        option(activity.tuneList, 0, R.id.rings);
        waitFor(() -> "Set Ringtone Successfully".equals(ShadowToast.getTextOfLatestToast()));
        File tone = new File(Environment.getExternalStorageDirectory(), "SetZalveTix/one.mp3");
        // The saved file must be exactly 834 bytes.
        assertEquals(834, tone.length());
        assertTone(Settings.System.RINGTONE, tone);

        option(activity.tuneList, 1, R.id.download);
        // A download finishes the tune screen and starts the creations screen.
        waitFor(activity::isFinishing);
        assertEquals(1251, new File(downloads, "two.mp3").length());
        CreationActivity creations = next(activity, CreationActivity.class);
        // The creations list is read in the background, so the adapter appears later.
        waitFor(() -> creations.adapter != null);
        assertEquals("two.mp3", name(creations.recyclerView, 0));

        activity = onlineTunes();
        option(activity.tuneList, 0, R.id.caller);
        // The caller option stores 1 under key b in preferences a before opening the SIM screen.
        assertEquals(1, app.getSharedPreferences("a", 0).getInt("b", 0));
        next(activity, SIMActivity.class);
    }

    @Test
    public void creationsListTheDownloadsToPreviewAndSetAsTones() throws Exception {
        File file = downloaded("one.mp3");
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        // With one file in the folder the empty view is hidden and the list has one row.
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals(1, activity.adapter.getItemCount());

        row(activity.recyclerView, 0).findViewById(R.id.play).performClick();
        // Unlike online previews, this one is checked at once, without a wait.
        assertTrue(CreationActivity.player.isPlaying());

        option(activity.recyclerView, 0, R.id.notis);
        assertEquals("Set Notification Tone Successfully", ShadowToast.getTextOfLatestToast());
        assertTone(Settings.System.NOTIFICATION_SOUND, file);
        // The setting is kept so the failing attempt below can be shown to leave it unchanged.
        String tone = Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND);
        // With Provider registered for the media authority its null insert answers the next
        // attempt, which must toast failure and keep the old setting.
        ShadowContentResolver.registerProviderInternal("media", new Provider());
        option(activity.recyclerView, 0, R.id.notis);
        assertEquals("Tone Not Set !", ShadowToast.getTextOfLatestToast());
        assertEquals(tone, Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
        option(activity.recyclerView, 0, R.id.caller);
        next(activity, SIMActivity.class);
    }

    @Test
    public void favouriteToggleOnAnOnlineTuneAddsItAndRemovesIt() throws Exception {
        ZalveTixActivity activity = onlineTunes();
        View toggle = row(activity.tuneList, 1).findViewById(R.id.fav);
        toggle.performClick();
        assertTrue(toggle.isSelected());
        List<KeyValue> favourites = new TuneStore(app).getItems();
        assertEquals("two.mp3", favourites.get(0).key);
        assertEquals(base() + "/tunes/two.mp3", favourites.get(0).value);

        FavouriteActivity favourite = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        assertEquals("two.mp3", name(favourite.favouriteList, 0));

        toggle.performClick();
        assertFalse(toggle.isSelected());
        assertTrue(new TuneStore(app).getItems().isEmpty());
    }

    @Test
    public void favouritesPreviewSetAnAlarmToneAndDownloadToCreations() throws Exception {
        favourite("one.mp3");
        ActivityController<FavouriteActivity> screen = Robolectric.buildActivity(FavouriteActivity.class).setup();
        FavouriteActivity activity = screen.get();
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        row(activity.favouriteList, 0).findViewById(R.id.play).performClick();
        waitFor(() -> FavouriteActivity.mediaPlayer.isPlaying());

        // A tune paused before the screen is left stays quiet on return, as its row shows.
        row(activity.favouriteList, 0).findViewById(R.id.play).performClick();
        // Pausing and resuming runs the screen's lifecycle callbacks. Afterwards the player may be
        // released and null, or just stopped, and either is accepted.
        screen.pause().resume();
        assertTrue(FavouriteActivity.mediaPlayer == null || !FavouriteActivity.mediaPlayer.isPlaying());
        assertFalse(row(activity.favouriteList, 0).findViewById(R.id.play).isSelected());

        // A tap on a tune that has ended leaves no spinner.
        row(activity.favouriteList, 0).findViewById(R.id.play).performClick();
        waitFor(() -> FavouriteActivity.mediaPlayer.isPlaying());
        waitFor(() -> !FavouriteActivity.mediaPlayer.isPlaying());
        row(activity.favouriteList, 0).findViewById(R.id.play).performClick();
        assertFalse(CreationFileLister.progressDialog.isShowing());

        // The alarm option downloads into SetZalveTix and then sets the alarm tone the same way
        // the ringtone option does.
        option(activity.favouriteList, 0, R.id.alarms);
        waitFor(() -> "Set Alarm Tone Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTone(Settings.System.ALARM_ALERT, new File(Environment.getExternalStorageDirectory(), "SetZalveTix/one.mp3"));

        // A picked contact gets the set tune as its ringtone.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Provider());
        // Delivers a contact pick by hand. Provider answers the number lookup and the contact row,
        // and its single updated row gives the toast.
        activity.onActivityResult(2015, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "1")));
        assertEquals("Updated : 1", ShadowToast.getTextOfLatestToast());

        option(activity.favouriteList, 0, R.id.download);
        waitFor(activity::isFinishing);
        // The download option on a favourite writes the same 834-byte file to the downloads
        // folder.
        assertEquals(834, new File(downloads, "one.mp3").length());
        next(activity, CreationActivity.class);
    }

    @Test
    public void failedFetchAndDownloadsLeaveNoSpinnerNoFileAndNoTone() throws Exception {
        // Pointing the config at a file the server lacks makes the fetch fail. finally restores
        // the URL so the rest of the test reads the served config.
        System.setProperty("remote_config_url", base() + "/gone.json");
        try {
            ZalveTixActivity failed = Robolectric.buildActivity(ZalveTixActivity.class).setup().get();
            waitFor(() -> "No data fetched".equals(ShadowToast.getTextOfLatestToast()));
            // The failed fetch must also close the spinner.
            assertFalse(failed.progressDialog.isShowing());
        } finally {
            System.setProperty("remote_config_url", base() + "/remote_config.json");
        }

        favourite("one.mp3");
        ZalveTixActivity online = onlineTunes();
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // The server no longer has the tune.
        File tune = new File(data, "tunes/one.mp3"), away = new File(data, "one.away");
        // Moving the tune out of the served tree makes every request for it fail until finally
        // moves it back.
        assertTrue(tune.renameTo(away));
        try {
            RecyclerView[] lists = {online.tuneList, favourites.favouriteList, online.tuneList, favourites.favouriteList};
            int[] buttons = {R.id.rings, R.id.alarms, R.id.download, R.id.download};
            for (int i = 0; i < 4; i++) {
                // The earlier No data fetched toast counts as the first, so round i waits for i +
                // 2 toasts: 2 for the ringtone attempt, up to 5 for the last download.
                int toasts = i + 2;
                option(lists[i], 0, buttons[i]);
                waitFor(() -> ShadowToast.shownToastCount() == toasts);
                assertEquals("Download Failed !", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            away.renameTo(tune);
        }
        // The failures must leave no partial file in either folder, no MediaStore insert and no
        // ringtone setting, and must keep both screens open.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "SetZalveTix/one.mp3").exists());
        assertFalse(new File(downloads, "one.mp3").exists());
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        assertFalse(online.isFinishing() || favourites.isFinishing());
    }

    @Test
    public void callerScreenShowsEachSimOperatorAndLeadsToInfo() throws Exception {
        // Reading the subscription list needs the phone state permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(List.of(
                SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).buildSubscriptionInfo()));
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        String[] operators = {"Airtel", "Jio"};
        for (int id = 1; id <= 2; id++) {
            // Each subscription id gets its own TelephonyManager, and the SIM list shows its
            // operator name in subscription order.
            TelephonyManager sim = org.robolectric.shadow.api.Shadow.newInstanceOf(TelephonyManager.class);
            shadowOf(sim).setSimOperatorName(operators[id - 1]);
            shadowOf(telephony).setTelephonyManagerForSubscriptionId(id, sim);
        }
        SIMActivity activity = Robolectric.buildActivity(SIMActivity.class).setup().get();
        ListView sims = activity.findViewById(R.id.sim_list);
        assertEquals("Airtel", sims.getAdapter().getItem(0));
        assertEquals("Jio", sims.getAdapter().getItem(1));
        // A click on position 1 with no view is enough to open the info screen.
        sims.performItemClick(null, 1, 1);
        next(activity, InfoActivity.class);
    }

    @Test
    public void offlineAlertAlreadyDownloadedAndEmptyLists() throws Exception {
        // With no downloads and no favourites, both screens show their empty view.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(CreationActivity.class).setup().get().emptyView.getVisibility());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(FavouriteActivity.class).setup().get().emptyView.getVisibility());

        downloaded("one.mp3");
        ZalveTixActivity activity = onlineTunes();
        // A file already in the downloads folder is not fetched again: the screen toasts and stays
        // open.
        option(activity.tuneList, 0, R.id.download);
        assertEquals("Already Downloaded !", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        offline();
        // Offline, the tune screen shows an alert as it is created, whose message is checked.
        Robolectric.buildActivity(ZalveTixActivity.class).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No Internet Connection", message.getText().toString());
    }
}
