package p5;

/**
 * Stand-in for the ad SDK's built ad request.
 */
public class pp2 {
    public pp2(sp2 builder) {
    }
}
