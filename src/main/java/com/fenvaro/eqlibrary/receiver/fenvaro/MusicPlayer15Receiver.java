/*
 * Supplies one player's package-style identifier and display name to PlayerAppReceiver, adding no
 * logic.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

import appreceiver.PlayerAppReceiver;

public class MusicPlayer15Receiver extends PlayerAppReceiver {

    public MusicPlayer15Receiver() {
        super("musicplayer.theme.bass.equalizer", "Music Player 15");
    }
}
