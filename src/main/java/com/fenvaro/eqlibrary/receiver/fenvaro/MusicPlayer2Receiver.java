/*
 * Supplies one player's package-style identifier and display name to PlayerAppReceiver; it adds no
 * logic of its own.
 */
package com.fenvaro.eqlibrary.receiver.fenvaro;

import appreceiver.PlayerAppReceiver;

public class MusicPlayer2Receiver extends PlayerAppReceiver {

    public MusicPlayer2Receiver() {
        super("music.player.material.design.visualizer.equalizer.bass.boost", "Music Player");
    }
}
