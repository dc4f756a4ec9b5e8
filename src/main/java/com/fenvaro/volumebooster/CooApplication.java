/*
 * Configures the ADApplication base for this app. It supplies a fixed ad unit id, reports ads
 * disabled and the splash off, and runs AppInitializer as soon as the base context is attached,
 * before onCreate.
 */
package com.fenvaro.volumebooster;

import core.AppInitializer;

import android.content.Context;

import wetc.mylibrary.ADApplication;

public class CooApplication extends ADApplication {

    @Override
    protected String getAdUnitId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }

    @Override
    protected boolean isAdDisabled() {
        return true;
    }

    @Override
    protected boolean isSplashEnabled() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        AppInitializer.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
