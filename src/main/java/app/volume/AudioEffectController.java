/*
 * Runs a LoudnessEnhancer, and on Android 9 and later an Equalizer, on one audio session and keeps
 * them in step with the session id and gain held here. enableLoudness and setSessionId both end in
 * openLoudnessEnhancer, which releases any current enhancer and builds a new one with the stored
 * targetGain. The enabled field records whether the boost should be on, so setSessionId can
 * rebuild it or tear it down when the session changes. Most methods catch exceptions and print
 * them, so callers get false or no change instead of a throw.
 */
package app.volume;

import android.content.Context;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.fenvaro.volumebooster.R;

public class AudioEffectController {
    /**
     * Used only to show the load_failed Toast when opening the enhancer fails.
     */
    private Context context;

    private LoudnessEnhancer loudnessEnhancer;
    private Equalizer equalizer;

    /**
     * Starts at 0, the global output mix, until setSessionId gives a player's session.
     */
    private int sessionId = 0;
    /**
     * Applied to every newly built enhancer and pushed to a live one by setTargetGain;
     * LoudnessEnhancer reads it in millibels.
     */
    private int targetGain;
    // 增益是否开启
    private boolean enabled = false;

    public AudioEffectController(Context context, int targetGain) {
        this.context = context;
        this.targetGain = targetGain;
    }

    //增益是否开启
    public boolean isLoudnessEnabled() {
        // Reports the enhancer's own enabled state, not the enabled field, and returns false when
        // there is no enhancer or the query throws.
        try {
            if (this.loudnessEnhancer != null) {
                return loudnessEnhancer.getEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    //开启增益
    public boolean enableLoudness() {
        try {
            // For session 0 an enhancer is built and enabled here, and openLoudnessEnhancer then
            // releases it and builds its own; other sessions go straight to openLoudnessEnhancer.
            if (sessionId == 0) {
                if (this.loudnessEnhancer != null) {
                    loudnessEnhancer.setEnabled(true);
                    loudnessEnhancer.release();
                    loudnessEnhancer = null;
                }
                loudnessEnhancer = new LoudnessEnhancer(sessionId);
                loudnessEnhancer.setEnabled(true);
                return openLoudnessEnhancer();
            } else {
                return openLoudnessEnhancer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Releases any enhancer, builds one on sessionId, sets targetGain, enables it and stores the
     * result in enabled. On any exception it logs, shows load_failed, releases and returns false
     * with enabled cleared.
     */
    private boolean openLoudnessEnhancer() {
        try {
            if (this.loudnessEnhancer != null) {
                loudnessEnhancer.setEnabled(true);
                loudnessEnhancer.release();
                loudnessEnhancer = null;
            }

            // On session 0 a temporary enhancer is switched on, then off, and released before the
            // one that is kept is built.
            if (sessionId == 0) {
                loudnessEnhancer = new LoudnessEnhancer(sessionId);
                loudnessEnhancer.setEnabled(true);
                loudnessEnhancer.setEnabled(false);
                loudnessEnhancer.release();
                loudnessEnhancer = null;
            }
            //设置增益值
            loudnessEnhancer = new LoudnessEnhancer(sessionId);
            loudnessEnhancer.setTargetGain(targetGain);
            loudnessEnhancer.setEnabled(true);
            enabled = loudnessEnhancer.getEnabled();
            return loudnessEnhancer.getEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("xxx", "openBase: error=" + e.getMessage());
            Toast.makeText(context, R.string.load_failed, Toast.LENGTH_LONG).show();
            releaseLoudness();
            enabled = false;
            return false;
        }
    }

    /**
     * Unlike releaseLoudness, this catches exceptions and always clears enabled, so setSessionId
     * will not rebuild the boost later.
     */
    public void releaseLoudnessEnhancer() {
        try {
            if (loudnessEnhancer != null) {
                loudnessEnhancer.setEnabled(false);
                loudnessEnhancer.release();
                loudnessEnhancer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.enabled = false;
    }

    //开启均衡器
    public void openEqualizer() {
        try {
            // Below Android 9 nothing is created, which matches the same check in
            // releaseEqualizer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                releaseEqualizer();
                // Integer.MAX_VALUE is the priority argument, the highest request for control of
                // the effect on this session.
                this.equalizer = new Equalizer(Integer.MAX_VALUE, sessionId);
                equalizer.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releaseEqualizer() {
        //版本判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //如果均衡器对象不为空
            if (equalizer != null) {
                equalizer.release();
                equalizer = null;
            }

        }
    }


    /**
     * Leaves enabled as it is and lets exceptions through; openLoudnessEnhancer's catch calls it
     * and clears enabled itself.
     */
    public void releaseLoudness() {
        if (loudnessEnhancer != null) {
            loudnessEnhancer.setEnabled(false);
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
    }

    public void setTargetGain(int targetGain) {
        try {

            this.targetGain = targetGain;

            // The gain is sent only to an enhancer that exists, is enabled and holds another
            // value; otherwise the stored value takes effect when the next enhancer is built.
            if (loudnessEnhancer != null && loudnessEnhancer.getEnabled() && targetGain != loudnessEnhancer.getTargetGain()) {
                loudnessEnhancer.setTargetGain(targetGain);
                loudnessEnhancer.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSessionId(int sessionId) {
        Log.d("xxx", "setSessionId: " + sessionId);
        // A repeated id does nothing, so the live enhancer is not rebuilt for the same session.
        if (this.sessionId == sessionId) return;
        this.sessionId = sessionId;
        // The old enhancer belongs to the previous session, so it is dropped before enabled
        // decides whether to rebuild on the new id or clear the state.
        if (this.loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
        if (this.enabled) {
            enableLoudness();
        } else {
            releaseLoudnessEnhancer();
        }
    }
}
