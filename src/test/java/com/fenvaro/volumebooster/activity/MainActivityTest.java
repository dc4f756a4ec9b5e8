/*
 * Drives the main screen with its services started as on a phone, checking that the dial, seekbar
 * and presets share one level that is applied while moving and saved only on release, and covering
 * the power switch, the service broadcasts, the audio meters, the permission flow, the rate dialog
 * and shutdown.
 */
package com.fenvaro.volumebooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenvaro.volumebooster.AppStart;
import com.fenvaro.volumebooster.R;
import com.fenvaro.volumebooster.service.VbService;
import com.fenvaro.volumebooster.view.RotatView;
import com.fenvaro.volumebooster.view.VolumeSeekbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import app.volume.PreferenceUtil;
import core.AppInitializer;
import wetc.mylibrary.activity.PrivacyActivity;

import static com.fenvaro.volumebooster.service.VbServiceTest.field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The keys under which the boost level and the on/off flag are stored; tests read them to see
     * what was saved.
     */
    private static final String LEVEL = "com.fenvaro.volumebooster.boost_level";
    private static final String ENABLE = "com.fenvaro.volumebooster.enable";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Service following is set up before the build, so each service the screen starts is created
     * right after its onCreate.
     */
    private MainActivity startMain() {
        AppStart.followServices(app);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Goes through dispatchTouchEvent so that the view's own touch handling runs, with the event
     * at the given position.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static String text(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.volume_text)).getText().toString();
    }

    /**
     * Runs the tasks queued on the main looper, which is where sent broadcasts reach their
     * receivers.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectingRestoresTheStoredLevelAndSwitchesBoostOn() throws Exception {
        PreferenceUtil.setPreference(app, LEVEL, 60);
        MainActivity activity = startMain();
        // Starting the screen sets the shared context to this application.
        assertEquals(AppInitializer.getContext(), app);
        // 60 + 60 * 238 / 100 = 202 degrees.
        assertEquals(202f, ((RotatView) activity.findViewById(R.id.progress_dial)).getDegree(), 0f);
        // The arc view's private degree matches the dial's.
        assertEquals(202f, (float) field(activity.findViewById(R.id.arc_view2), "degree"), 0f);
        assertEquals("60", text(activity));
        // Connecting also turns boost on in the service and stores the flag as true.
        assertTrue(VbService.getInstance().isBoostEnabled());
        assertTrue(activity.findViewById(R.id.power_button).isSelected());
        assertEquals(true, PreferenceUtil.getPreference(app, ENABLE, false));
    }

    @Test
    public void dialTurnAppliesTheLevelAndReleaseSavesIt() {
        MainActivity activity = startMain();
        RotatView dial = activity.findViewById(R.id.progress_dial);
        float cx = dial.getWidth() / 2f;
        float cy = dial.getHeight() / 2f;
        // Straight up is 180 degrees from the bottom: (180 - 60) * 100 / 238 = 50.
        touch(dial, MotionEvent.ACTION_DOWN, cx, 0);
        assertEquals(180f, dial.getDegree(), 0.01f);
        assertEquals("50", text(activity));
        // The stored level is still the 10 written during start-up, because turning alone saves
        // nothing.
        assertEquals(10, PreferenceUtil.getPreference(app, LEVEL, 0));
        // Just right of the bottom is past the arc's end, which is level 100, and the dial stays
        // there when the finger goes on across the bottom.
        touch(dial, MotionEvent.ACTION_MOVE, cx + 1, dial.getHeight());
        assertEquals(298f, dial.getDegree(), 0f);
        assertTrue(activity.findViewById(R.id.level_100_button).isSelected());
        touch(dial, MotionEvent.ACTION_MOVE, cx - 1, dial.getHeight());
        assertEquals(298f, dial.getDegree(), 0f);
        // Turned down past level 0 it stays at 0.
        touch(dial, MotionEvent.ACTION_MOVE, 0, cy);
        touch(dial, MotionEvent.ACTION_MOVE, cx - 1, dial.getHeight());
        touch(dial, MotionEvent.ACTION_MOVE, cx + 1, dial.getHeight());
        assertEquals(60f, dial.getDegree(), 0f);
        // Lifting the finger saves the level the dial shows, here 0.
        touch(dial, MotionEvent.ACTION_UP, cx + 1, dial.getHeight());
        assertEquals(0, PreferenceUtil.getPreference(app, LEVEL, -1));
    }

    @Test
    public void seekbarDragAppliesAndReleaseSaves() {
        MainActivity activity = startMain();
        VolumeSeekbar seekbar = activity.findViewById(R.id.volume_seekbar);
        // A press 40 percent down from the top is 60 percent up from the bottom, giving progress
        // 60.
        touch(seekbar, MotionEvent.ACTION_DOWN, 5, seekbar.getHeight() * 0.4f);
        assertEquals(60, seekbar.getProgress());
        assertEquals("60", text(activity));
        assertTrue(activity.findViewById(R.id.level_60_button).isSelected());
        // The filled container is sized by integer arithmetic to height * 60 / 100.
        assertEquals(seekbar.getHeight() * 60 / 100, activity.findViewById(R.id.seekbar_container).getLayoutParams().height);
        // As with the dial, the level saved at start-up stays until release.
        assertEquals(10, PreferenceUtil.getPreference(app, LEVEL, 0));
        touch(seekbar, MotionEvent.ACTION_UP, 5, seekbar.getHeight() * 0.4f);
        assertEquals(60, PreferenceUtil.getPreference(app, LEVEL, 0));
    }

    @Test
    public void presetsSetTheLevelOnce() {
        MainActivity activity = startMain();
        int[] buttons = {R.id.level_40_button, R.id.level_60_button, R.id.level_80_button, R.id.level_100_button};
        // Each degree is 60 + level * 238 / 100 in floating point; for 40 that is 60 + 95.2 =
        // 155.2.
        float[] degrees = {155.2f, 202.8f, 250.4f, 298f};
        for (int i = 0; i < buttons.length; i++) {
            int level = 40 + 20 * i;
            activity.findViewById(buttons[i]).performClick();
            assertEquals(level, PreferenceUtil.getPreference(app, LEVEL, 0));
            assertEquals(level, ((VolumeSeekbar) activity.findViewById(R.id.volume_seekbar)).getProgress());
            assertEquals(degrees[i], ((RotatView) activity.findViewById(R.id.progress_dial)).getDegree(), 0f);
            assertTrue(activity.findViewById(buttons[i]).isSelected());
        }
        // A selected preset ignores a second click.
        PreferenceUtil.setPreference(app, LEVEL, 7);
        activity.findViewById(R.id.level_100_button).performClick();
        assertEquals(7, PreferenceUtil.getPreference(app, LEVEL, 0));
    }

    @Test
    public void powerButtonSwitchesTheServiceTheStoredFlagAndTheControls() {
        MainActivity activity = startMain();
        View power = activity.findViewById(R.id.power_button);
        // The first click turns boost off in the service, stores false and disables the presets,
        // dial and seekbar; the second click restores them.
        power.performClick();
        assertFalse(VbService.getInstance().isBoostEnabled());
        assertEquals(false, PreferenceUtil.getPreference(app, ENABLE, true));
        assertFalse(power.isSelected());
        assertFalse(activity.findViewById(R.id.level_40_button).isEnabled());
        assertFalse(activity.findViewById(R.id.progress_dial).isEnabled());
        assertFalse(activity.findViewById(R.id.volume_seekbar).isEnabled());
        assertFalse(activity.findViewById(R.id.toggle_icon).isSelected());
        power.performClick();
        assertTrue(VbService.getInstance().isBoostEnabled());
        assertTrue(power.isSelected());
        assertEquals(true, PreferenceUtil.getPreference(app, ENABLE, false));
        assertTrue(activity.findViewById(R.id.level_40_button).isEnabled());
        assertTrue(activity.findViewById(R.id.progress_dial).isEnabled());
    }

    @Test
    public void followsTheServiceBroadcastsWithTheLevelColourBands() {
        MainActivity activity = startMain();
        TextView volume = activity.findViewById(R.id.volume_text);
        // The levels sit on each side of the boundaries at 80 and 40, and 60 shares the band of
        // 79.
        int[] levels = {80, 79, 60, 40, 39};
        String[] colours = {"#de130e", "#c08308", "#c08308", "#8dc008", "#3bc008"};
        for (int i = 0; i < levels.length; i++) {
            app.sendBroadcast(new Intent("com.fenvaro.volumebooster.main_level_action").putExtra("level", levels[i]));
            idle();
            assertEquals(String.valueOf(levels[i]), volume.getText().toString());
            assertEquals(Color.parseColor(colours[i]), volume.getCurrentTextColor());
        }
        // The dial follows the last level, 39: 60 + 39 * 238 / 100 in integer arithmetic is 60 +
        // 92 = 152.
        assertEquals(60 + 39 * 238 / 100, ((RotatView) activity.findViewById(R.id.progress_dial)).getDegree(), 0f);

        // Once boost is switched off by broadcast, a level update is drawn in one fixed off colour
        // instead of its band's colour.
        app.sendBroadcast(new Intent("com.fenvaro.volumebooster.main_switch_action").putExtra("isOpen", false));
        idle();
        assertFalse(activity.findViewById(R.id.power_button).isSelected());
        app.sendBroadcast(new Intent("com.fenvaro.volumebooster.main_level_action").putExtra("level", 80));
        idle();
        assertEquals(Color.parseColor("#8a8585"), volume.getCurrentTextColor());

        // The privacy icon starts the WebView screen.
        activity.findViewById(R.id.privacy_icon).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The exit broadcast finishes the activity.
        app.sendBroadcast(new Intent("com.fenvaro.volumebooster.main_exit_action"));
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedRecordAudioStartsTheMetersFromTheOutputMix() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity activity = startMain();
        // Gets the Visualizer that the capture manager holds, using the reflection helper, and
        // feeds it a fixed waveform.
        ShadowVisualizer shadow = shadowOf((Visualizer) field(media.CaptureManager.getInstance(), "visualizer"));
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                for (int i = 0; i < waveform.length; i++) {
                    // Left peaks at full scale, right at about a third.
                    waveform[i] = (byte) (i % 2 == 0 ? 255 : 128 + 45);
                }
                return Visualizer.SUCCESS;
            }
        });
        // One capture is delivered, and idling lets it reach the two level bars: left 15, right 5
        // on the 0..15 scale.
        shadow.triggerDataCapture();
        idle();
        assertEquals((byte) 15, (byte) field(activity.findViewById(R.id.viewBarFrom), "level"));
        assertEquals((byte) 5, (byte) field(activity.findViewById(R.id.viewBarTo), "level"));
    }

    @Test
    public void aFreshInstallAsksForTheMicrophoneThenForNotifications() {
        // The microphone is asked for first; granting it brings the notification request, with no
        // dialog in between.
        MainActivity activity = startMain();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    private static String deny(MainActivity activity, boolean rationale) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The rationale flag picks the dialog: true gives the rationale text, false the
        // permanently denied text.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, rationale);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Returns the shown message so the caller can compare it with the string resource.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void refusedRecordAudioGivesTheRationaleOrTheSettingsDialogs() {
        assertEquals(app.getString(R.string.rationale_record_audio), deny(startMain(), true));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.record_audio_denied), deny(activity, false));

        // A refused notification permission is explained.
        activity.onRequestPermissionsResult(permission.PermissionHelper.REQUEST_NOTIFICATIONS,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.notification_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheRateDialogUntilRatedThenExits() {
        MainActivity activity = startMain();
        // Back first shows the rate dialog, and its exit button finishes the activity.
        activity.onBackPressed();
        android.app.Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(wetc.mylibrary.ViewIds.exitButton).performClick();
        assertTrue(activity.isFinishing());

        // With APP_RATE stored as true, back finishes at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("APP_RATE", true).commit();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void leavingTheMainScreenStopsTheServiceAndTheCapture() {
        AppStart.followServices(app);
        // Destroying the main screen stops VbService and leaves at least one service connection
        // unbound.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertEquals(VbService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getUnboundServiceConnections().size() > 0);
    }
}
