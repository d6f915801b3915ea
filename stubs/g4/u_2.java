package g4;

/**
 * Stand-in for the ad SDK's video options, built by a.
 */
public class u_2 {
    public u_2(a builder, Object unused) {
    }

    public static class a {
        public boolean a;
    }
}
