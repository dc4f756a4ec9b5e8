package appopen;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the app-open ad service, which is not rebuilt here: it never has an ad, so a
 * show request completes at once.
 */
public class AppOpenAdManager {

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public boolean isShowingAd = false;

    public AppOpenAdManager(String adUnitId) {
    }

    public void register(Application application) {
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        listener.onShowAdComplete();
    }
}
