/*
 * Supplies one player's package-style identifier and display name to PlayerAppReceiver, adding no
 * logic.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

import appreceiver.PlayerAppReceiver;

public class MusicPlayer7Receiver extends PlayerAppReceiver {

    public MusicPlayer7Receiver() {
        super("podmusic.player.equalizer.bassbooster", "Music Player 7");
    }
}
