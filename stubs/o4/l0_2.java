package o4;

/**
 * Stand-in for the ad SDK's argument checks.
 */
public class l0_2 {
    public static <T> T k(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
