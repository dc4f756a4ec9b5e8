/*
 * Checks how VbService keeps its notification, its home-screen widget and its broadcasts to the
 * main screen in step with the boost level and on/off state. Before each test, placeWidget creates
 * one VbAppWidgetProvider widget so every service update can be read back through
 * ShadowAppWidgetManager. Notification views are inflated from their RemoteViews by apply, and
 * imageRes and text then read one view's drawable resource or text. Most tests start the service
 * through startFromMain, which builds MainActivity so it binds to the service and leaves boost on
 * at the stored level. Private state that no method exposes, such as the LoudnessEnhancer gain and
 * the audio session, is read through field.
 */
package com.fenvaro.volumebooster.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.fenvaro.volumebooster.AppStart;
import com.fenvaro.volumebooster.R;
import com.fenvaro.volumebooster.activity.MainActivity;
import com.fenvaro.volumebooster.widget.VbAppWidgetProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import android.appwidget.AppWidgetManager;

import app.volume.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class VbServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;
    private int widgetId;

    @Before
    public void placeWidget() {
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget inflates the widget_vb layout and returns the id later passed to
        // getViewFor, and @Before makes a fresh one for every test.
        widgetId = widgets.createWidget(VbAppWidgetProvider.class, R.layout.widget_vb);
    }

    /** A private field's value, for state that no method shows. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) throws Exception {
        // getDeclaredField searches only the target's own class, so a field declared in a
        // superclass throws NoSuchFieldException here.
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        // The fields read are private, and without this get throws IllegalAccessException.
        field.setAccessible(true);
        return (T) field.get(target);
    }

    static View apply(Context context, RemoteViews views) {
        // RemoteViews.apply needs a parent for inflation, so a throwaway FrameLayout serves as
        // that parent and the returned view is not attached to it.
        return views.apply(context, new FrameLayout(context));
    }

    static int imageRes(View root, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so results
        // compare directly with R.drawable constants.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Notification notification() {
        // Reads the notification posted under id 1, the id these tests take to be the service's
        // notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    private void idle() {
        // Runs every task queued on the main looper, which is what delivers broadcasts sent with
        // sendBroadcast to their receivers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the service as MainActivity does, and lets the activity bind to it. */
    private VbService startFromMain() {
        AppStart.followServices(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        return VbService.getInstance();
    }

    @Test
    public void createShowsTheStoredLevelAndBoostStateInNotificationAndWidget() {
        // Level 30 is stored before create, so the assertions show that onCreate reads the saved
        // level rather than the default of 10.
        PreferenceUtil.setPreference(app, "com.fenvaro.volumebooster.boost_level", 30);
        VbService service = Robolectric.buildService(VbService.class).create().get();

        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("30", text(apply(app, shown.contentView), R.id.tv_volume));
        // ic_noti_start is the icon while boost is off, matching isBoostEnabled false below;
        // ic_noti_pause appears once boost runs.
        assertEquals(R.drawable.ic_noti_start, imageRes(apply(app, shown.bigContentView), R.id.ivStartService));
        assertFalse(service.isBoostEnabled());
        NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("channel_1");
        // IMPORTANCE_LOW keeps the notification channel from making sound.
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());

        View widget = widgets.getViewFor(widgetId);
        assertEquals("30", text(widget, R.id.widget_level));
        assertEquals(R.drawable.ic_noti_start, imageRes(widget, R.id.widget_switch));
    }

    @Test
    public void mainScreenStartsTheServiceWhichBoostsAtTheDefaultLevel() {
        VbService service = startFromMain();
        assertTrue(service.isBoostEnabled());
        View expanded = apply(app, notification().bigContentView);
        // 10 is the default level, the same fallback later passed to getPreference.
        assertEquals("10", text(expanded, R.id.tv_volume));
        assertEquals(R.drawable.ic_noti_pause, imageRes(expanded, R.id.ivStartService));
        assertEquals(R.drawable.ic_noti_pause, imageRes(widgets.getViewFor(widgetId), R.id.widget_switch));
    }

    @Test
    public void levelsAndBoostDriveTheNotificationAndTheWidget() throws Exception {
        VbService service = startFromMain();
        service.saveLevel(80);
        assertEquals(80, PreferenceUtil.getPreference(app, "com.fenvaro.volumebooster.boost_level", 10));
        View expanded = apply(app, notification().bigContentView);
        // At level 80 only rb80_use gets bg_rb_selected, while the others, as rb100_use shows,
        // keep bg_rb_normal.
        assertEquals(R.drawable.bg_rb_selected, imageRes(expanded, R.id.rb80_use));
        assertEquals(R.drawable.bg_rb_normal, imageRes(expanded, R.id.rb100_use));
        // vb_notify_text_1 colours the selected level's text and vb_notify_text_2 the rest, as
        // tv60 shows.
        int selected = app.getColor(R.color.vb_notify_text_1);
        assertEquals(selected, ((TextView) expanded.findViewById(R.id.tv80)).getCurrentTextColor());
        assertEquals(app.getColor(R.color.vb_notify_text_2), ((TextView) expanded.findViewById(R.id.tv60)).getCurrentTextColor());
        assertEquals("80", text(widgets.getViewFor(widgetId), R.id.widget_level));

        // Paused, the level stays selected but its text is no longer highlighted.
        service.pauseBoost();
        assertFalse(service.isBoostEnabled());
        expanded = apply(app, notification().bigContentView);
        assertEquals(R.drawable.bg_rb_selected, imageRes(expanded, R.id.rb80_use));
        assertEquals(app.getColor(R.color.vb_notify_text_2), ((TextView) expanded.findViewById(R.id.tv80)).getCurrentTextColor());
        assertEquals(R.drawable.ic_noti_start, imageRes(widgets.getViewFor(widgetId), R.id.widget_switch));

        assertTrue(service.startBoost());
        service.applyLevel(60);
        Object controller = field(service, "boostController");
        // Level 60 becomes a target gain of 6000, the level times 100, and LoudnessEnhancer gains
        // are in millibels.
        assertEquals(6000, (int) ((LoudnessEnhancer) field(controller, "loudnessEnhancer")).getTargetGain());
        // setSessionId hands a player's audio session to the controller.
        service.setSessionId(5);
        assertEquals(5, (int) field(controller, "sessionId"));
        assertTrue(service.isBoostEnabled());
    }

    @Test
    public void notificationButtonsSwitchSetLevelsAndClose() {
        VbService service = startFromMain();
        // Clearing earlier broadcasts makes the indexes into getBroadcastIntents count only what
        // follows.
        shadowOf(app).clearBroadcastIntents();

        app.sendBroadcast(new Intent("com.fenvaro.volumebooster.notify_switch_action"));
        idle();
        assertFalse(service.isBoostEnabled());
        // Index 0 is the notify_switch_action broadcast sent just above, so index 1 is the
        // service's reply telling the main screen the switch is closed.
        Intent told = shadowOf(app).getBroadcastIntents().get(1);
        assertEquals("com.fenvaro.volumebooster.main_switch_action", told.getAction());
        assertFalse(told.getBooleanExtra("isOpen", true));

        // Level buttons are ignored while boost is off.
        app.sendBroadcast(new Intent("com.fenvaro.volumebooster.notify_btn100_action"));
        idle();
        // The level stays at 10 because the btn100 press arrived while boost was off.
        assertEquals(10, PreferenceUtil.getPreference(app, "com.fenvaro.volumebooster.boost_level", 0));

        // Calling onStartCommand with the switch action, the same action the widget starts the
        // service with, turns boost back on without a broadcast.
        service.onStartCommand(new Intent("com.fenvaro.volumebooster.notify_switch_action"), 0, 2);
        assertTrue(service.isBoostEnabled());
        shadowOf(app).clearBroadcastIntents();
        for (int level : new int[]{100, 80, 60, 40}) {
            app.sendBroadcast(new Intent("com.fenvaro.volumebooster.notify_btn" + level + "_action"));
            idle();
            assertEquals(level, PreferenceUtil.getPreference(app, "com.fenvaro.volumebooster.boost_level", 0));
        }
        // Each loop pass adds two intents, the button broadcast and then the service's
        // main_level_action, so index 7 is the reply to the fourth button, level 40.
        Intent levelSent = shadowOf(app).getBroadcastIntents().get(7);
        assertEquals("com.fenvaro.volumebooster.main_level_action", levelSent.getAction());
        assertEquals(40, levelSent.getIntExtra("level", 0));

        app.sendBroadcast(new Intent("com.fenvaro.volumebooster.notify_close_action"));
        idle();
        // The close button makes the service stop itself, and its last broadcast tells the main
        // screen to exit.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("com.fenvaro.volumebooster.main_exit_action",
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void widgetSwitchTogglesBoostThroughTheService() {
        VbService service = startFromMain();
        ImageView widgetSwitch = widgets.getViewFor(widgetId).findViewById(R.id.widget_switch);
        widgetSwitch.performClick();
        // The widget click starts the service with the switch action instead of broadcasting, and
        // peekNextStartedService leaves that start queued.
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals("com.fenvaro.volumebooster.notify_switch_action", started.getAction());
        // Boost turns off only after AppStart.startServices runs, so the widget toggles through a
        // service start.
        AppStart.startServices(app);
        assertFalse(service.isBoostEnabled());

        service.onDestroy();
        // After onDestroy, getInstance returns null and the widget switch falls back to the start
        // icon.
        assertNull(VbService.getInstance());
        assertEquals(R.drawable.ic_noti_start, imageRes(widgets.getViewFor(widgetId), R.id.widget_switch));
    }
}
