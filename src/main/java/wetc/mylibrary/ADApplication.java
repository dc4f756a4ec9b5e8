/*
 * Abstract application base that shows an app-open ad each time the app process returns to the
 * foreground. Unless a subclass disables ads, onCreate registers the application for activity
 * callbacks and as a process lifecycle observer. It then creates an AppOpenAdManager from the
 * subclass's ad unit id. The created and resumed callbacks record the latest activity, except
 * while an ad is showing, and onMoveToForeground uses that activity both to decide whether to show
 * the ad and to host it.
 */
package wetc.mylibrary;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import appopen.AppOpenAdManager;
import gdpr.ConsentHelper;

public abstract class ADApplication extends Application implements
        Application.ActivityLifecycleCallbacks, LifecycleObserver {

    private AppOpenAdManager adManager;
    private Activity currentActivity;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // The package's launcher activity is looked up so that the entry screen can be skipped
        // when the subclass has no splash enabled.
        ComponentName launchIntentComponet =
                getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent();
        ComponentName curComponet = currentActivity.getComponentName();
            // 启动页(未启用开屏时) 与 AdActivity 不显示开屏广告
        if ( (launchIntentComponet.equals(curComponet) && !isSplashEnabled())
                || curComponet.toString().contains("AdActivity") ){
            Log.i("WetcSdk","this is splash activity or ad activity");
            return;
        }

        Log.i("WetcSdk","onMoveToForeground");
        // Ads are shown only when ConsentHelper allows requests for the current activity;
        // otherwise the method returns without showing anything.
        if (!ConsentHelper.canRequestAds(currentActivity)) {
            Log.i("gdpr","show open ads can not RequestAds..");
            return;
        }  else Log.i("gdpr","show open ads can RequestAds..");

        // The completion callback does nothing, so nothing follows the ad once it closes.
        adManager.showAdIfAvailable(currentActivity, () -> doNothing());
    }

    private static void doNothing() {}

    protected abstract String getAdUnitId();

    protected abstract boolean isAdDisabled();

    protected abstract boolean isSplashEnabled();

    @Override
    public void onCreate() {
        super.onCreate();
        // When ads are disabled, nothing is registered and no lifecycle or foreground callback
        // reaches this class.
        if (isAdDisabled()) {
            return;
        }
        registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        adManager = new AppOpenAdManager(getAdUnitId());
        adManager.register(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.i("WetcSdk","onActivityCreated :" + activity.getComponentName().toString());
        // Skipping updates while an ad is showing keeps currentActivity on the last app screen
        // rather than on any activity opened while the ad is up.
        if (!adManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.i("WetcSdk","onActivityResumed :" + activity.getComponentName().toString());
        if (!adManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
