/*
 * Supplies one player's package-style identifier and display name to PlayerAppReceiver, adding no
 * logic.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

import appreceiver.PlayerAppReceiver;

public class MusicPlayer12Receiver extends PlayerAppReceiver {

    public MusicPlayer12Receiver() {
        super("musicplayer.audio", "Music Player 12");
    }
}
