package media;

import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.Looper;

import visualizer.VisualizerListener;

/**
 * Captures the output mix with a Visualizer and hands two levels of 0..15 (left, right) to the
 * listener on the main thread. Needs RECORD_AUDIO.
 */
public final class CaptureManager {

    private static CaptureManager instance;
    private Visualizer visualizer;

    public static synchronized CaptureManager getInstance() {
        if (instance == null) {
            instance = new CaptureManager();
        }
        return instance;
    }

    public void start(final VisualizerListener listener) {
        stop();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Session 0 is the output mix, so the levels follow whatever the device plays.
        visualizer = new Visualizer(0);
        // 128 samples, the smallest capture that every device takes, is plenty for two peaks.
        visualizer.setCaptureSize(128);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                final byte[] levels = toLevels(waveform);
                mainHandler.post(() -> listener.onVisualizerData(levels));
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        visualizer.setEnabled(true);
    }

    /**
     * The waveform is unsigned 8-bit around 128. Even samples feed the left level and odd samples
     * the right one; each level is the peak distance from 128 scaled to 0..15.
     */
    static byte[] toLevels(byte[] waveform) {
        int[] peaks = new int[2];
        for (int i = 0; i < waveform.length; i++) {
            int amplitude = Math.abs((waveform[i] & 0xFF) - 128);
            peaks[i % 2] = Math.max(peaks[i % 2], amplitude);
        }
        return new byte[]{(byte) Math.min(15, peaks[0] * 15 / 127), (byte) Math.min(15, peaks[1] * 15 / 127)};
    }

    private void stop() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
    }

    public static synchronized void release() {
        if (instance != null) {
            instance.stop();
        }
    }
}
