/*
 * Static status-bar and path helpers. It converts dp to pixels, and it tints the status bar
 * through SystemBarTintManager after turning on translucency. The resulting top inset is recorded
 * in statusBarHeight. It also defines the app's directories on external storage.
 */
package wetc.mylibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 工具类
 * 设置状态栏的颜色等一些简单的 方法
 */
public abstract class StatusBarUtils {

    /**
     * Zero until setStatusBarColor runs; after that it holds the top pixel inset reported by the
     * tint configuration.
     */
    public static int statusBarHeight=0;                               //状态栏的高度

    /**
     * Resolved once, when the class loads, from the external storage path.
     */
    public static final String appDir =
            Environment.getExternalStorageDirectory().getPath()+"/WCPlayer";          // /sdcard/WCPlayer根目录

    public static final String lyricsDir = appDir + "/lrc/";           // 歌词存放的目录 相对应的值得 /sdcard/WCPlayer/lrc/

    /**
     * DIP px
     */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置状态栏的颜色 为透明
     */
    public static void setTransparentStatusBar(Activity activity){
        setStatusBarColor(activity,android.R.color.transparent);
    }

    /**
     * 设置状态栏的颜色
     */
    public static void setStatusBarColor(Activity activity,int color){
        // The translucent flag lets content draw under the status bar, where the tint view then
        // supplies the colour.
        setTranslucentFlag(activity, true);
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        // color is a color resource id passed to setStatusBarTintResource, not an ARGB value.
        tintManager.setStatusBarTintResource(color);
        statusBarHeight = tintManager.getConfig().getPixelInsetTop(false);
    }

    /**
     * 设置或清除半透明状态栏的标志
     */
    private static void setTranslucentFlag(Activity activity, boolean flag) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams localLayoutParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // True sets the translucent-status bit and false clears it; all other window flags are
        // kept.
        if (flag) {
            localLayoutParams.flags |= bits;
        } else {
            localLayoutParams.flags &= ~bits;
        }
        win.setAttributes(localLayoutParams);
    }
}
