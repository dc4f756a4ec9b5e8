/*
 * Resumes the BaseAdView's controller when run; an IllegalStateException is caught and passed to
 * rl with the label "BaseAdView.resume" instead of escaping run().
 */
package app.ads.core;

import com.google.android.gms.internal.ads.rl;

public final class ResumeAdRunnable implements Runnable {
    public final BaseAdView adView;

    public ResumeAdRunnable(BaseAdView adView) {
        this.adView = adView;
    }

    @Override
    public final void run() {
        try {
            adView.controller.resume();
        } catch (IllegalStateException e) {
            rl.c(adView.getContext()).a(e, "BaseAdView.resume");
        }
    }
}
