package l8;

import android.content.Context;

/**
 * Stand-in for the push-notification SDK's entry point. No push service runs here: t() starts
 * nothing.
 */
public class f2_2 {

    /** The current settings builder; never null. */
    public static g_2 L = new g_2();

    public static g_2 G(Context context) {
        g_2 builder = new g_2();
        builder.a = context;
        return builder;
    }

    public static void t(Context context, String senderId, String appId, Object b, Object c) {
    }

    /** How a notification shows while the app is open. */
    public enum s_2 {
        Notification
    }

    /** The settings builder: a the context, j the display option. */
    public static class g_2 {
        public Context a;
        public Object b;
        public Object c;
        public boolean g;
        public boolean i;
        public s_2 j;
    }
}
