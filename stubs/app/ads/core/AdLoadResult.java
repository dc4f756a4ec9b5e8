package app.ads.core;

/**
 * Stand-in for the ad SDK's loaded ad, which is not rebuilt here.
 */
public final class AdLoadResult {
}
