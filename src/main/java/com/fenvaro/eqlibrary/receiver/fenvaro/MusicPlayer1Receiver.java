/*
 * Supplies one player's package-style identifier and display name to PlayerAppReceiver, adding no
 * logic.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

import appreceiver.PlayerAppReceiver;

public class MusicPlayer1Receiver extends PlayerAppReceiver {

    public MusicPlayer1Receiver() {
        super("multiPlayback.musicplayer", "Music Player 1");
    }
}
