package uniquereceiver;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

/**
 * A player that reports its playing state under its own key.
 */
public class KeyedMusicReceiver extends BaseMusicReceiver {

    public KeyedMusicReceiver(String packageName, String playerName) {
        this(packageName, playerName, "playing");
    }

    public KeyedMusicReceiver(String packageName, String playerName, String playingKey) {
        super(packageName, playerName);
        setKeys("track", "artist", playingKey);
    }
}
