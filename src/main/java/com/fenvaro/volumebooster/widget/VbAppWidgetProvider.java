/*
 * Builds the home-screen widget's switch icon and level text and pushes them to every placed
 * instance. The state lives in static fields, so the provider that the system creates for onUpdate
 * and the shared instance that takes updateSwitchState and updateLevel draw the same values. Each
 * push rebuilds the whole RemoteViews, including the switch's PendingIntent to VbService.
 */
package com.fenvaro.volumebooster.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.fenvaro.volumebooster.R;
import com.fenvaro.volumebooster.service.VbService;

import app.volume.PreferenceUtil;

/**
 * Home-screen widget: the boost switch and the level. Its switch starts VbService with the
 * notification's switch action.
 */
public class VbAppWidgetProvider extends AppWidgetProvider {

    private static final VbAppWidgetProvider instance = new VbAppWidgetProvider();
    private static boolean switchOn;
    /**
     * -1 means no level has been reported yet, and buildViews then falls back to the stored
     * preference.
     */
    private static int level = -1;

    public static VbAppWidgetProvider getInstance() {
        return instance;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context));
    }

    public void updateSwitchState(Context context, boolean on) {
        switchOn = on;
        pushToWidgets(context);
    }

    public void updateLevel(Context context, int newLevel) {
        level = newLevel;
        pushToWidgets(context);
    }

    private void pushToWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, VbAppWidgetProvider.class));
        // With no widget placed there is nothing to update.
        if (ids.length > 0) {
            manager.updateAppWidget(ids, buildViews(context));
        }
    }

    private RemoteViews buildViews(Context context) {
        // Before the service reports a level, the stored one is shown (10 when unset).
        int shownLevel = level >= 0 ? level
                : (int) PreferenceUtil.getPreference(context, "com.fenvaro.volumebooster.boost_level", 10);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_vb);
        // The pause icon shows while boost is on, and the start icon while it is off.
        views.setImageViewResource(R.id.widget_switch, switchOn ? R.drawable.ic_noti_pause : R.drawable.ic_noti_start);
        views.setTextViewText(R.id.widget_level, String.valueOf(shownLevel));
        Intent intent = new Intent(context, VbService.class).setAction("com.fenvaro.volumebooster.notify_switch_action");
        // From Android 12 a PendingIntent must state its mutability, hence FLAG_IMMUTABLE;
        // FLAG_UPDATE_CURRENT lets each rebuild replace the intent held under request code 0.
        int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        // From Android 8 a service started from the background must go to the foreground.
        views.setOnClickPendingIntent(R.id.widget_switch, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? PendingIntent.getForegroundService(context, 0, intent, flags)
                : PendingIntent.getService(context, 0, intent, flags));
        return views;
    }
}
