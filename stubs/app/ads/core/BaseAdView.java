package app.ads.core;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK's view base, which is not rebuilt here: it shows no ad. Its controller
 * refuses pause and resume once destroyed, as the SDK's does.
 */
public abstract class BaseAdView extends FrameLayout {

    final Controller controller = new Controller();

    BaseAdView(Context context, int adType) {
        super(context);
    }

    static final class Controller {
        private final AdDelegate adDelegate = new AdDelegate();
        private boolean destroyed;

        AdDelegate getAdDelegate() {
            return adDelegate;
        }

        void pause() {
            checkAlive();
        }

        void resume() {
            checkAlive();
        }

        void destroy() {
            checkAlive();
            destroyed = true;
        }

        private void checkAlive() {
            if (destroyed) {
                throw new IllegalStateException("The ad view has been destroyed.");
            }
        }
    }
}
