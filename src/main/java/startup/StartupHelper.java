package startup;

import android.app.Activity;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.fenvaro.volumebooster.R;

import permission.PermissionHelper;

/**
 * Tells the user when the boost notification, with its controls, cannot be shown.
 */
public abstract class StartupHelper {

    /**
     * Runs once the main screen is set up. Blocked notifications that no pending request can
     * allow (before Android 13) are reported at once.
     */
    public static void init(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU
                && !NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            showNotificationHint(activity);
        }
    }

    /**
     * Any other answer is the microphone's, which the notification request waits for.
     */
    public static void handleResult(Activity activity, int requestCode, int[] grantResults) {
        if (requestCode != PermissionHelper.REQUEST_NOTIFICATIONS) {
            PermissionHelper.requestNotifications(activity);
        } else if (!PermissionHelper.handleResult(requestCode, null, grantResults)) {
            showNotificationHint(activity);
        }
    }

    private static void showNotificationHint(Activity activity) {
        Toast.makeText(activity, R.string.notification_denied, Toast.LENGTH_LONG).show();
    }
}
