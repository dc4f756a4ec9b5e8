package core;

import android.content.Context;

/**
 * Keeps the application context for the parts that outlive a single screen.
 */
public abstract class AppInitializer {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public static Context getContext() {
        return appContext;
    }
}
