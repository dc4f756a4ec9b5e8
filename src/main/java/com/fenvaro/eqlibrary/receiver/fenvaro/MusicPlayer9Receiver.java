/*
 * Supplies one player's package-style identifier and display name to PlayerAppReceiver, adding no
 * logic.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

import appreceiver.PlayerAppReceiver;

public class MusicPlayer9Receiver extends PlayerAppReceiver {

    public MusicPlayer9Receiver() {
        super("music.player.equalizer.bass.boost", "Music Player 9");
    }
}
