/*
 * Walks the app from SplashActivity through each screen it opens by itself under Robolectric,
 * printing each one, until no new screen starts while waitFor is polling.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torlator.setcallertune.AppTest;
import com.torlator.setcallertune.SplashExit.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app in its host: the stand-in server with the sample data (AppTest), the app's
 * settings pointed at it, then SplashActivity, printing each screen that the app goes on to.
 * Run it with: mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        app.getSharedPreferences("ad_pref", 0).edit().putString("settings_url", base() + "/settings.json").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: SplashActivity, title \"" + splash.titleView.getText() + "\" in splash_font.TTF, blinking: " + (splash.titleView.getAnimation() != null));
        Activity screen = splash;
        while (true) {
            // The lambda may only capture an effectively final local, and screen is reassigned on
            // every pass.
            Activity current = screen;
            try {
                // waitFor ends in AssertionError when the condition never comes true; that is how
                // the loop normally ends.
                waitFor(() -> shadowOf(current).peekNextStartedActivity() != null);
            } catch (AssertionError noneWithinTenSeconds) {
                System.out.println("No further screen opens by itself.");
                return;
            }
            // Unlike peek, get takes the intent off the queue.
            Intent intent = shadowOf(current).getNextStartedActivity();
            // Passing the same intent lets the next screen read its extras; asSubclass throws
            // ClassCastException if the target is not an Activity.
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
        }
    }
}
