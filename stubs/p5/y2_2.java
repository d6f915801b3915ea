package p5;

import j4.d_2;

/**
 * Stand-in for the ad SDK's native-ad options wrapper.
 */
public class y2_2 {
    public y2_2(d_2 options) {
    }
}
