package p5;

/**
 * Stand-in for the ad SDK's shared state: j the instance, b its client.
 */
public class fn2 {
    public static final fn2 j = new fn2();
    public final sm2 b = new sm2();
}
