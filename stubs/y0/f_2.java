package y0;

import android.app.Application;

/**
 * Stand-in for the ad SDK's application base class.
 */
public class f_2 extends Application {
}
