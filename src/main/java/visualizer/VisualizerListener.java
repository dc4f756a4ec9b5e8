package visualizer;

/**
 * Receives the output levels, one byte of 0..15 for the left channel and one for the right.
 */
public interface VisualizerListener {

    void onVisualizerData(byte[] audioData);
}
