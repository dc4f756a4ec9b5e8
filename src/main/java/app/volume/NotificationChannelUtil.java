/*
 * Builds a NotificationChannel from the given id, name and importance, and may only be called on
 * Android 8 or later.
 */
package app.volume;

import android.app.NotificationChannel;
import android.os.Build;

import androidx.annotation.RequiresApi;

public abstract class NotificationChannelUtil {

    @RequiresApi(Build.VERSION_CODES.O)
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {

        return new NotificationChannel(id, name, importance);
    }
}
