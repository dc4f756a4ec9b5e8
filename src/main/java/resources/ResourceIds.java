/*
 * Returns the drawable ids the seek bar uses for its thumb when normal, disabled and pressed, and
 * for its track.
 */
package resources;

import com.fenvaro.volumebooster.R;

/**
 * The EqulizerSeekBar's art.
 */
public abstract class ResourceIds {

    public static int thumbResId() {
        return R.drawable.eq_thumb;
    }

    public static int disabledThumbResId() {
        return R.drawable.eq_thumb_disabled;
    }

    public static int pressedThumbResId() {
        return R.drawable.eq_thumb_pressed;
    }

    public static int trackResId() {
        return R.drawable.eq_track;
    }
}
