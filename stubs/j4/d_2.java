package j4;

import g4.u_2;

/**
 * Stand-in for the ad SDK's native-ad options, built by a.
 */
public class d_2 {
    public static class a {
        public u_2 e;

        public d_2 a() {
            return new d_2();
        }
    }
}
