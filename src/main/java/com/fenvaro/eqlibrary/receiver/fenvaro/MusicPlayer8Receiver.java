/*
 * Supplies one player's package-style identifier and display name to PlayerAppReceiver, adding no
 * logic.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

import appreceiver.PlayerAppReceiver;

public class MusicPlayer8Receiver extends PlayerAppReceiver {

    public MusicPlayer8Receiver() {
        super("kx.music.equalizer.player", "Music Player 8");
    }
}
