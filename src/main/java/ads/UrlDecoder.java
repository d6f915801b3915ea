/*
 * Has one method, which throws UnsupportedOperationException for any input, so no caller ever gets
 * a decoded string back.
 */
package ads;

import android.content.Context;

/**
 * Decodes nothing: the splash's hidden settings address stays hidden, and this always throws, so
 * the splash keeps the settings URL it already holds (ADS_SplashActivity.requestUrl).
 */
public class UrlDecoder {
    public static String decode(Context context, String encoded) {
        throw new UnsupportedOperationException("no decoder here");
    }
}
