package com.pesonal.adsdk;

/**
 * Stand-in for the ad SDK's app-open ad manager. No ad network runs here, so it shows no ad.
 */
public class AppOpenManager {
}
