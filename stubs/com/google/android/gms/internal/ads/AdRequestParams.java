package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's request builder, with the test device ids.
 */
public class AdRequestParams {
    public final List<String> testDevices = new ArrayList<>();
}
