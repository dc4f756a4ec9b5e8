/*
 * Saves and reads single values in the private SharedPreferences file "music_share_date". Both
 * methods choose the typed put or get from the runtime class of the value or default, which covers
 * String, Integer, Boolean, Float and Long.
 */
package app.volume;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceUtil {
    /**
     * A null value throws on getClass. Any other type matches no branch, so nothing is stored,
     * though apply still runs.
     */
    public static void setPreference(Context context, String key, Object value) {
        SharedPreferences preference = context.getSharedPreferences("music_share_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String type = value.getClass().getSimpleName();
        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (int) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (long) value);
        }
        // apply writes to disk in the background, so the call returns before the write is done.
        editor.apply();
    }

    /**
     * defValue must be non-null because its class picks the getter. The result is boxed for the
     * caller to cast, for example getPreference(ctx, "gain", 0) returns an Integer. Unsupported
     * types return null.
     */
    public static Object getPreference(Context context, String key, Object defValue) {
        String type = defValue.getClass().getSimpleName();
        SharedPreferences preference = context.getSharedPreferences("music_share_date", Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            return preference.getString(key, (String) defValue);
        } else if ("Integer".equals(type)) {
            return preference.getInt(key, (int) defValue);
        } else if ("Boolean".equals(type)) {
            return preference.getBoolean(key, (boolean) defValue);
        } else if ("Float".equals(type)) {
            return preference.getFloat(key, (float) defValue);
        } else if ("Long".equals(type)) {
            return preference.getLong(key, (long) defValue);
        }
        return null;
    }

}
