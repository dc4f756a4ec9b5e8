package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import app.permission.PermissionRequester;

/**
 * The start-up permission request: from Android 13 the foreground notification needs
 * POST_NOTIFICATIONS. Android takes one request at a time, and the main screen asks for the
 * microphone as it starts, so until that is granted the notification request waits for the
 * microphone's answer (StartupHelper.handleResult).
 */
public abstract class PermissionHelper {

    public static final int REQUEST_NOTIFICATIONS = 100;

    public static void checkPermissions(Activity activity) {
        if (PermissionRequester.isPermissionGranted(activity, Manifest.permission.RECORD_AUDIO)) {
            requestNotifications(activity);
        }
    }

    public static void requestNotifications(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !PermissionRequester.isPermissionGranted(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATIONS);
        }
    }

    /**
     * True when the result is the notification request's and it was granted.
     */
    public static boolean handleResult(int requestCode, String[] permissions, int[] grantResults) {
        return requestCode == REQUEST_NOTIFICATIONS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
