package p5;

/**
 * Stand-in for the ad SDK's client.
 */
public class sm2 {
}
