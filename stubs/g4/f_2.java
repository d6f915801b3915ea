package g4;

/**
 * Stand-in for the ad SDK's ad request, built by a.
 */
public class f_2 {
    public f_2(a builder) {
    }

    public static class a {
    }
}
