package ads;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the promoted-apps ad service, which is not rebuilt here. It delivers nothing by
 * itself: only a test's own call to deliver hands items to the waiting listener.
 */
public class AdLoader {

    private static AdLoadListener waiting;

    public void load(Context context, AdLoadListener listener) {
        waiting = listener;
    }

    public void release() {
        waiting = null;
    }

    /**
     * For tests: answers the pending load with these items.
     */
    public static void deliver(List<AdItem> items) {
        if (waiting != null) {
            waiting.onLoaded(items);
        }
    }
}
