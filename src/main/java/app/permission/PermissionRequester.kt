/*
 * Wraps Android runtime-permission requests in one shared singleton that reports each outcome
 * through PermissionCallback. An activity first calls registerLaunchers to store result launchers.
 * requestPermission then records the callback, target permission and dialog options in shared
 * fields and launches the request. The result handlers read those same fields to choose between
 * onGranted, onRationaleNeeded and onPermanentlyDenied, and they can show a dialog that opens the
 * app's system settings page. Returning from that page re-checks the permission. Because all state
 * lives in one object, a new request overwrites the previous request's callback and options.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import wetc.mylibrary.StringIds

object PermissionRequester {

    /**
     * Launchers stay null until registerLaunchers runs with a non-null activity, and the safe
     * calls skip any launch through a null launcher.
     */
    private var singlePermissionLauncher: ActivityResultLauncher<String>? = null
    private var mediaPermissionLauncher: ActivityResultLauncher<String>? = null
    private var settingsLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * requestPermission sets this on every request, and every result handler reads it.
     */
    private var callback: PermissionCallback? = null
        private set

    private var showSettingsDialogOnDenied: Boolean = false
    private var rationaleMessageRes: Int = 0
    /**
     * Holds the permission of the latest request, which the handlers use for rationale checks,
     * media message choice and the re-check after settings.
     */
    private var currentPermission: String = ""

    @JvmStatic
    fun hasAllFilesAccess(): Boolean {
        // Below Android R the short-circuit returns false without calling
        // isExternalStorageManager.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
    }

    /**
     * Requests directly through ActivityCompat instead of a registered launcher, so its result
     * goes to the activity's onRequestPermissionsResult and not to these handlers. A permission
     * that is already granted is not requested again.
     */
    private fun requestPermissionCompat(
        activity: Activity?,
        permission: String,
    ) {
        if (activity == null || isPermissionGranted(activity, permission)) return
        ActivityCompat.requestPermissions(activity, arrayOf(permission), 0)
    }

    @JvmStatic
    fun requestPermission(
        activity: Activity?,
        permission: String,
        showSettings: Boolean,
        rationaleMsgRes: Int,
        stateCallback: PermissionCallback,
    ) {
        // With a null activity nothing is stored, so the previous request's state stays in place.
        if (activity == null) return
        callback = stateCallback
        showSettingsDialogOnDenied = showSettings
        currentPermission = permission
        rationaleMessageRes = rationaleMsgRes
        // If registerLaunchers has not run, the fields are still updated but no request is made
        // and the callback never fires.
        singlePermissionLauncher?.launch(permission)
    }

    @JvmStatic
    fun isPermissionGranted(
        context: Context?,
        permission: String,
    ): Boolean {
        if (context == null) return false
        // All-files access is not a runtime grant, so it is checked through hasAllFilesAccess
        // rather than checkSelfPermission.
        if (permission == Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
            return hasAllFilesAccess()
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun showSettingsDialog(
        activity: AppCompatActivity?,
        messageRes: Int,
    ) {
        if (activity == null) return
        // Confirming opens the app details page through settingsLauncher, while cancelling only
        // dismisses the dialog.
        AlertDialog
            .Builder(activity)
            .setTitle(StringIds.settingsDialogTitle)
            .setMessage(messageRes)
            .setPositiveButton(android.R.string.ok) { di, which ->
                onSettingsDialogConfirm(activity, di, which)
            }.setNegativeButton(android.R.string.cancel) { di, which ->
                onSettingsDialogCancel(di, which)
            }.create()
            .show()
    }

    private fun onSettingsDialogConfirm(
        activity: AppCompatActivity,
        di: DialogInterface,
        id: Int,
    ) {
        di.dismiss()
        openAppSettings(activity)
    }

    private fun onSettingsDialogCancel(
        di: DialogInterface,
        id: Int,
    ) {
        di.dismiss()
    }

    @JvmStatic
    fun registerLaunchers(activity: AppCompatActivity?) {
        // Call this early, typically in onCreate, because registerForActivityResult rejects
        // registration once the activity has reached STARTED.
        registerSettingsLauncher(activity)
        registerSinglePermissionLauncher(activity)
        registerMediaPermissionLauncher(activity)
    }

    private fun registerSettingsLauncher(activity: AppCompatActivity?) {
        if (activity == null) return
        settingsLauncher =
            activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
                onSettingsResult(activity, res)
            }
    }

    private fun onSettingsResult(
        activity: AppCompatActivity,
        result: ActivityResult,
    ) {
        // The settings result code is ignored, so only the permission's current state decides the
        // outcome.
        if (isPermissionGranted(activity, currentPermission)) {
            callback?.onGranted()
        } else {
            callback?.onRationaleNeeded()
        }
    }

    private fun registerSinglePermissionLauncher(activity: AppCompatActivity?) {
        if (activity == null) return
        singlePermissionLauncher =
            activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                onSinglePermissionResult(activity, granted)
            }
    }

    private fun onSinglePermissionResult(
        activity: AppCompatActivity,
        granted: Boolean,
    ) {
        if (granted) {
            callback?.onGranted()
        } else if (!activity.shouldShowRequestPermissionRationale(currentPermission)) {
            if (showSettingsDialogOnDenied) showSettingsDialog(activity, rationaleMessageRes)
            callback?.onPermanentlyDenied()
        } else {
            callback?.onRationaleNeeded()
        }
    }

    fun registerMediaPermissionLauncher(activity: AppCompatActivity?) {
        if (activity == null) return
        mediaPermissionLauncher =
            activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                onMediaPermissionResult(activity, activity, granted)
            }
    }

    private fun onMediaPermissionResult(
        activity: AppCompatActivity,
        host: AppCompatActivity,
        granted: Boolean,
    ) {
        if (granted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Images and video are requested together; ask for the other one as well
                if (currentPermission == Manifest.permission.READ_MEDIA_IMAGES) {
                    requestPermissionCompat(activity, Manifest.permission.READ_MEDIA_VIDEO)
                } else if (currentPermission == Manifest.permission.READ_MEDIA_VIDEO) {
                    requestPermissionCompat(activity, Manifest.permission.READ_MEDIA_IMAGES)
                }
                // The callback runs in a new main-thread scope after 100 ms, so onGranted fires
                // after this handler returns and does not wait for the sibling request's outcome.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(100)
                    getCallback()?.onGranted()
                }
            } else {
                callback?.onGranted()
            }
        } else if (!host.shouldShowRequestPermissionRationale(currentPermission)) {
            if (showSettingsDialogOnDenied) {
                // The message depends on the media permission, for example READ_MEDIA_AUDIO gives
                // audioDeniedMessage, and any other permission uses the default.
                val msgRes =
                    when (currentPermission) {
                        Manifest.permission.READ_MEDIA_IMAGES -> StringIds.imagesDeniedMessage
                        Manifest.permission.READ_MEDIA_VIDEO -> StringIds.videoDeniedMessage
                        Manifest.permission.READ_MEDIA_AUDIO -> StringIds.audioDeniedMessage
                        else -> StringIds.defaultDeniedMessage
                    }
                showSettingsDialog(host, msgRes)
            }
            callback?.onPermanentlyDenied()
        } else {
            callback?.onRationaleNeeded()
        }
    }

    fun getCallback(): PermissionCallback? = callback

    private fun openAppSettings(activity: AppCompatActivity) {
        val intent =
            Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // Builds the URI "package:" plus this app's package name, which targets its own
                // details page. The result returns to onSettingsResult.
                data = Uri.fromParts("package", activity.packageName, null)
            }
        settingsLauncher?.launch(intent)
    }

    /**
     * Each handled result invokes exactly one of these methods.
     */
    interface PermissionCallback {
        fun onGranted()

        fun onRationaleNeeded()

        fun onPermanentlyDenied()
    }
}
