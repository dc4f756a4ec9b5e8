package app.ads.core;

/**
 * Stand-in for the ad SDK's delegate of an ad view, which is not rebuilt here.
 */
public final class AdDelegate {
}
