/*
 * Listener for ad events: subclasses must implement onAdReceived, while the other six event hooks
 * default to doing nothing.
 */
package app.ads.core;

public abstract class AdListener {

    public abstract void onAdReceived(AdLoadResult ad);

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdCompleted() {
    }
}
