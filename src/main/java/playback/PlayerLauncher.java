/*
 * Turns previous, next and play/pause into media key presses sent through the system audio
 * service; the private constructor leaves one shared instance for every caller.
 */
package playback;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/**
 * Sends media keys to the player that holds the media session.
 */
public final class PlayerLauncher {

    public static final PlayerLauncher INSTANCE = new PlayerLauncher();

    private PlayerLauncher() {
    }

    public void previous(Context context) {
        sendKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public void next(Context context) {
        sendKey(context, KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    public void playPause(Context context) {
        sendKey(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    /**
     * A down event followed by an up event for the same key code makes one complete press, so
     * every command sends the pair in that order.
     */
    private void sendKey(Context context, int keyCode) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
