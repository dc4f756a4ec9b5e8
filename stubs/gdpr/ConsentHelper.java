package gdpr;

import android.app.Activity;

/**
 * Stand-in for the consent service, which is not rebuilt here: no consent is ever given, so ads
 * may not be requested.
 */
public abstract class ConsentHelper {

    public static boolean canRequestAds(Activity activity) {
        return false;
    }
}
