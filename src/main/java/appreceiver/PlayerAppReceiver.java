package appreceiver;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

/**
 * A player that uses the common "track", "artist" and "playing" keys.
 */
public class PlayerAppReceiver extends BaseMusicReceiver {

    public PlayerAppReceiver(String packageName, String playerName) {
        super(packageName, playerName);
    }
}
