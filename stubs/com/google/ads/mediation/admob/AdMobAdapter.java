package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad network adapter, which is not rebuilt here: requests name its class for
 * their network extras.
 */
public final class AdMobAdapter {
}
