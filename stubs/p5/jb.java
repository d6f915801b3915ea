package p5;

/**
 * Stand-in for the ad SDK's mediation adapter factory.
 */
public class jb {
}
