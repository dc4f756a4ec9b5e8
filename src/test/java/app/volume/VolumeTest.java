/*
 * Covers the audio effect controller's loudness enhancer and equalizer lifecycles, reading its
 * private fields with the shared reflection helper, and the preference helper's typed storage.
 */
package app.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.fenvaro.volumebooster.service.VbServiceTest.field;

@RunWith(RobolectricTestRunner.class)
public class VolumeTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loudnessIsEnabledWithItsGainAndFollowsTheSession() throws Exception {
        // Built with a gain of 1000, which the enhancer receives once loudness is enabled.
        AudioEffectController controller = new AudioEffectController(context, 1000);
        assertTrue(controller.enableLoudness());
        assertTrue(controller.isLoudnessEnabled());
        LoudnessEnhancer enhancer = field(controller, "loudnessEnhancer");
        assertEquals(1000, (int) enhancer.getTargetGain());

        controller.setTargetGain(2500);
        assertEquals(2500, (int) enhancer.getTargetGain());

        // A new session rebuilds the enabled enhancer with the gain it kept.
        controller.setSessionId(7);
        LoudnessEnhancer moved = field(controller, "loudnessEnhancer");
        assertNotSame(enhancer, moved);
        assertEquals(2500, (int) moved.getTargetGain());
        assertTrue(moved.getEnabled());

        // Releasing turns loudness off, so the following session change builds no enhancer.
        controller.releaseLoudnessEnhancer();
        assertFalse(controller.isLoudnessEnabled());
        controller.setSessionId(9);
        assertNull(field(controller, "loudnessEnhancer"));
        // The gain set while off is used by the next open.
        controller.setTargetGain(4000);
        controller.enableLoudness();
        assertEquals(4000, (int) ((LoudnessEnhancer) field(controller, "loudnessEnhancer")).getTargetGain());

        // The equalizer opens already enabled, and releasing it sets the field back to null.
        controller.openEqualizer();
        assertTrue(((Equalizer) field(controller, "equalizer")).getEnabled());
        controller.releaseEqualizer();
        assertNull(field(controller, "equalizer"));
    }

    @Test
    public void preferencesKeepTheirTypeAndSkipUnsupportedOnes() {
        // One value each of int, boolean, String and double.
        PreferenceUtil.setPreference(context, "level", 60);
        PreferenceUtil.setPreference(context, "on", true);
        PreferenceUtil.setPreference(context, "name", "x");
        PreferenceUtil.setPreference(context, "ratio", 1.5d);
        // Each read passes a default of the stored type, which picks the matching getter, so the
        // stored values come back instead of the defaults.
        assertEquals(60, PreferenceUtil.getPreference(context, "level", 10));
        assertEquals(true, PreferenceUtil.getPreference(context, "on", false));
        assertEquals("x", PreferenceUtil.getPreference(context, "name", ""));
        // Reading "ratio" as a float gives back the default 2, so the double left no float under
        // that key.
        assertEquals(2f, PreferenceUtil.getPreference(context, "ratio", 2f));
        // A double default has no matching getter, so the read returns null, not the default.
        assertEquals(null, PreferenceUtil.getPreference(context, "ratio", 2d));
    }
}
