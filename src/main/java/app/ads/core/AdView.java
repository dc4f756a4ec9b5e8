/*
 * Final ad view built on BaseAdView that exposes its controller's AdDelegate.
 */
package app.ads.core;

import android.content.Context;

public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context, 0);
        // This check runs only after super has already received the context.
        common.Checks.checkNotNull(context, "Context cannot be null");
    }

    public final AdDelegate getAdDelegate() {
        return controller.getAdDelegate();
    }
}
