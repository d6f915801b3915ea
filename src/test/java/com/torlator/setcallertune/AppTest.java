/*
 * Shared base for the Robolectric tests, run once per test class and again before each test.
 * Before the class runs it copies the sample tree under the /server test resource into a temporary
 * directory, serves that copy over HTTP and points the remote_config_url system property at it.
 * Before each test it clears AdManager's static state and makes shadow media players strict, with
 * every tune one second long. Subclasses use data to rewrite or move served files and base() to
 * build URLs. The helpers take the device offline, set the write-settings app op, run the main
 * looper until a condition holds and follow the activity a screen started.
 */
package com.torlator.setcallertune;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import ads.AdManager;
import standin.StandInServer;

/**
 * Runs the app under Robolectric against the stand-in server, which serves a copy of the sample
 * data in src/test/resources/server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static HttpServer server;
    public static File data;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("server").toFile();
        // new File(URI) only accepts a file URI, so the resources must lie on disk rather than
        // inside a jar.
        Path sample = new File(AppTest.class.getResource("/server").toURI()).toPath();
        try (Stream<Path> files = Files.walk(sample)) {
            // Files.walk yields the root first and each directory before its contents, so
            // createDirectories always runs before a file is copied into it.
            for (Path file : (Iterable<Path>) files::iterator) {
                // Relativizing and then resolving rebuilds the same relative path under data. For
                // the root itself the relative path is empty and resolves to data.
                Path copy = data.toPath().resolve(sample.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    // Files.copy without options fails if the target exists, which a freshly
                    // created directory rules out.
                    Files.copy(file, copy);
                }
            }
        }
        // Started only after the copy is complete. Tests later write and rename files in data
        // while it runs and expect the responses to follow.
        server = StandInServer.start(0, data);
        // Tests that point this property elsewhere to make a fetch fail set it back to this same
        // value.
        System.setProperty("remote_config_url", base() + "/remote_config.json");
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    public static String base() {
        // The port is read back from the running server, so URLs always match wherever it bound.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Application app;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        // AdManager keeps the first test's preferences otherwise.
        AdManager.instance = null;
        AdManager.prefs = null;
        // Players act as on a device: a call in the wrong state reports an error, and every tune
        // lasts a second.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public void offline() {
        // A null active network makes connectivity checks report no connection until the next test
        // builds a fresh application.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Lets the app write system settings, or not. */
    public void writeSettings(int mode) {
        // The mode is keyed by this app's own uid and package, the pair a lookup of the op for
        // this app uses.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /** Runs the main looper, its clock too, until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of 20 ms of looper clock plus 20 ms of real sleep, so about ten seconds
        // of each pass before the test fails.
        for (int i = 0; i < 500; i++) {
            // Runs every main-thread task that falls due within the next 20 ms of simulated time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep gives background threads, such as HTTP fetches, time to post
                // their results to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    public static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts, and a second call for one start fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** Starts the activity that the given one started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity activity, Class<T> type) throws Exception {
        Intent intent = started(activity);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the new activity through create, start, resume and visible with the started
        // intent, so it sees whatever extras the first screen passed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
