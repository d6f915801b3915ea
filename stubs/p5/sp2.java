package p5;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's request builder: d the test device ids.
 */
public class sp2 {
    public final List<String> d = new ArrayList<>();
}
