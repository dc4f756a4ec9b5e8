/*
 * Abstract callback that subclasses implement to receive a loaded ad and an untyped result object.
 */
package app.ads.core;

public abstract class AdCallback {

    public abstract void onAdReady(AdLoadResult ad);

    public abstract void onAdResult(Object result);
}
