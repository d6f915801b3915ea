package com.torlator.setcallertune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.os.Environment;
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
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import app.model.KeyValue;
import storage.TuneStore;

public class TuneTest extends AppTest {

    public File downloads;

    @Before
    public void grantWriteSettings() {
        writeSettings(AppOpsManager.MODE_ALLOWED);
        downloads = new File(Environment.getExternalStorageDirectory(), ".SetZalveTix");
    }

    public ZalveTixActivity onlineTunes() {
        ZalveTixActivity activity = Robolectric.buildActivity(ZalveTixActivity.class).setup().get();
        waitFor(() -> activity.tuneAdapter != null && activity.categoryAdapter != null && activity.categoryAdapter.getItemCount() == 2);
        return activity;
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row and then the given button of the options dialog that it opens. */
    public static void option(RecyclerView list, int position, int button) {
        row(list, position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    public static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tune_name)).getText().toString();
    }

    /** Checks that the default tone names the newest MediaStore row, which is the file's. */
    public void assertTone(String setting, File file) {
        List<InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        InsertStatement row = inserts.get(inserts.size() - 1);
        assertEquals(file.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(row.getUri() + "/" + inserts.size(), Settings.System.getString(app.getContentResolver(), setting));
    }

    public File downloaded(String name) throws Exception {
        downloads.mkdirs();
        File file = new File(downloads, name);
        Files.copy(new File(data, "tunes/" + name).toPath(), file.toPath());
        return file;
    }

    public void favourite(String name) {
        KeyValue tune = new KeyValue();
        tune.key = name;
        tune.value = base() + "/tunes/" + name;
        new TuneStore(app).toggle(tune);
    }

    @Test
    public void onlineTunesShowByCategoryAndACategoryTapShowsItsOwn() {
        ZalveTixActivity activity = onlineTunes();
        assertTrue(activity.categories.get(0).selected);
        assertEquals("one.mp3", name(activity.tuneList, 0));
        assertEquals("two.mp3", name(activity.tuneList, 1));

        row(activity.categoryList, 1).findViewById(R.id.ivSelectCate).performClick();
        assertEquals("two.mp3", name(activity.tuneList, 0));
        assertEquals("one.mp3", name(activity.tuneList, 1));
        assertFalse(activity.categories.get(0).selected);
        assertTrue(activity.categories.get(1).selected);
    }

    @Test
    public void playButtonPreviewsOneTuneAtATimeAndPausesOnASecondTap() {
        ZalveTixActivity activity = onlineTunes();
        row(activity.tuneList, 0).findViewById(R.id.play).performClick();
        waitFor(() -> ZalveTixActivity.mediaPlayer.isPlaying());
        assertTrue(row(activity.tuneList, 0).findViewById(R.id.play).isSelected());

        android.media.MediaPlayer first = ZalveTixActivity.mediaPlayer;
        row(activity.tuneList, 1).findViewById(R.id.play).performClick();
        waitFor(() -> ZalveTixActivity.mediaPlayer.isPlaying());
        assertNotSame(first, ZalveTixActivity.mediaPlayer);
        assertFalse(row(activity.tuneList, 0).findViewById(R.id.play).isSelected());

        row(activity.tuneList, 1).findViewById(R.id.play).performClick();
        assertFalse(ZalveTixActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void tuneOptionsSetTheRingtoneDownloadToCreationsAndOpenTheCaller() throws Exception {
        ZalveTixActivity activity = onlineTunes();
        option(activity.tuneList, 0, R.id.rings);
        waitFor(() -> "Set Ringtone Successfully".equals(ShadowToast.getTextOfLatestToast()));
        File tone = new File(Environment.getExternalStorageDirectory(), "SetZalveTix/one.mp3");
        assertEquals(834, tone.length());
        assertTone(Settings.System.RINGTONE, tone);

        option(activity.tuneList, 1, R.id.download);
        waitFor(activity::isFinishing);
        assertEquals(1251, new File(downloads, "two.mp3").length());
        CreationActivity creations = next(activity, CreationActivity.class);
        waitFor(() -> creations.adapter != null);
        assertEquals("two.mp3", name(creations.recyclerView, 0));

        activity = onlineTunes();
        option(activity.tuneList, 0, R.id.caller);
        assertEquals(1, app.getSharedPreferences("a", 0).getInt("b", 0));
        next(activity, SIMActivity.class);
    }

    @Test
    public void creationsListTheDownloadsToPreviewAndSetAsTones() throws Exception {
        File file = downloaded("one.mp3");
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class).setup().get();
        waitFor(() -> activity.adapter != null);
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        assertEquals(1, activity.adapter.getItemCount());

        row(activity.recyclerView, 0).findViewById(R.id.play).performClick();
        assertTrue(CreationActivity.player.isPlaying());

        option(activity.recyclerView, 0, R.id.notis);
        assertEquals("Set Notification Tone Successfully", ShadowToast.getTextOfLatestToast());
        assertTone(Settings.System.NOTIFICATION_SOUND, file);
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
        FavouriteActivity activity = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        row(activity.favouriteList, 0).findViewById(R.id.play).performClick();
        waitFor(() -> FavouriteActivity.mediaPlayer.isPlaying());

        option(activity.favouriteList, 0, R.id.alarms);
        waitFor(() -> "Set Alarm Tone Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTone(Settings.System.ALARM_ALERT, new File(Environment.getExternalStorageDirectory(), "SetZalveTix/one.mp3"));

        option(activity.favouriteList, 0, R.id.download);
        waitFor(activity::isFinishing);
        assertEquals(834, new File(downloads, "one.mp3").length());
        next(activity, CreationActivity.class);
    }

    @Test
    public void callerScreenShowsEachSimOperatorAndLeadsToInfo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(List.of(
                SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).buildSubscriptionInfo()));
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        String[] operators = {"Airtel", "Jio"};
        for (int id = 1; id <= 2; id++) {
            TelephonyManager sim = org.robolectric.shadow.api.Shadow.newInstanceOf(TelephonyManager.class);
            shadowOf(sim).setSimOperatorName(operators[id - 1]);
            shadowOf(telephony).setTelephonyManagerForSubscriptionId(id, sim);
        }
        SIMActivity activity = Robolectric.buildActivity(SIMActivity.class).setup().get();
        ListView sims = activity.findViewById(R.id.sim_list);
        assertEquals("Airtel", sims.getAdapter().getItem(0));
        assertEquals("Jio", sims.getAdapter().getItem(1));
        sims.performItemClick(null, 1, 1);
        next(activity, InfoActivity.class);
    }

    @Test
    public void offlineAlertAlreadyDownloadedAndEmptyLists() throws Exception {
        assertEquals(View.VISIBLE, Robolectric.buildActivity(CreationActivity.class).setup().get().emptyView.getVisibility());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(FavouriteActivity.class).setup().get().emptyView.getVisibility());

        downloaded("one.mp3");
        ZalveTixActivity activity = onlineTunes();
        option(activity.tuneList, 0, R.id.download);
        assertEquals("Already Downloaded !", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        offline();
        Robolectric.buildActivity(ZalveTixActivity.class).setup();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No Internet Connection", message.getText().toString());
    }
}
