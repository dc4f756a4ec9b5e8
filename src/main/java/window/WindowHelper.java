package window;

import android.view.WindowManager;

public abstract class WindowHelper {

    /**
     * Sets how the window lays out around a display cutout. The caller applies the attributes.
     */
    public static void setCutoutMode(WindowManager.LayoutParams attrs, int mode) {
        attrs.layoutInDisplayCutoutMode = mode;
    }
}
