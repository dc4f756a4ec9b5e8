/*
 * Records which context registered as keeping the app running, in one shared instance reached
 * through Companion.
 */
package manager;

import android.content.Context;

/**
 * Knows whether a service keeps the app running, and which one.
 */
public final class AppStateMonitor {

    public static final AppStateMonitor.Companion Companion = new AppStateMonitor.Companion();
    private static final AppStateMonitor instance = new AppStateMonitor();

    private Context context;
    private boolean running;

    public void register(Context context, boolean running) {
        this.context = context;
        this.running = running;
    }

    public void unregister(Context context) {
        // Only the context that registered last can clear the state, so a late unregister from an
        // older context leaves the newer entry.
        if (this.context == context) {
            this.context = null;
            this.running = false;
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public AppStateMonitor getInstance() {
            return instance;
        }
    }
}
