/*
 * Shows a titled alert for a refused microphone request, worded either as the rationale or as the
 * permanent-refusal note; both entry points share one builder.
 */
package permission;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.fenvaro.volumebooster.R;

/**
 * The dialogs shown when RECORD_AUDIO is refused.
 */
public abstract class PermissionDialogs {

    public static void showRationaleDialog(Activity activity) {
        show(activity, R.string.rationale_record_audio);
    }

    public static void showPermanentlyDeniedDialog(Activity activity) {
        show(activity, R.string.record_audio_denied);
    }

    /**
     * The OK button has a null listener, so pressing it only dismisses the dialog.
     */
    private static void show(Activity activity, int messageRes) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
