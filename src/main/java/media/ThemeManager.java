package media;

import android.app.Activity;

import com.fenvaro.volumebooster.R;

/**
 * Applies the app's theme to a screen; it must run before setContentView.
 */
public final class ThemeManager {

    public static final ThemeManager instance = new ThemeManager();

    private ThemeManager() {
    }

    public void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
