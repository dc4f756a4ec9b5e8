/*
 * Configures BaseMusicReceiver with the extra key names that one player uses.
 */
package com.fenvaro.eqlibrary.receiver.other;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

public class RdioMusicReceiver extends BaseMusicReceiver {

    public String albumIdKey = "albumId";

    public String artistKey = "artist";

    public String isPlayingKey = "isPlaying";

    public String trackKey = "track";

    public RdioMusicReceiver() {
        super("com.rdio.android", "Rdio Player");
        // Field initializers run after super returns, so these keys are already set here.
        super.setKeys(trackKey, artistKey, isPlayingKey);
    }
}
