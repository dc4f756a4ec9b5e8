/*
 * Binds KeyedMusicReceiver to one player's identifier and display name; the empty Companion is a
 * static instance.
 */
package com.fenvaro.eqlibrary.receiver.unique;

import uniquereceiver.KeyedMusicReceiver;

public final class PlayerProReceiver extends KeyedMusicReceiver {
    public static final Companion companion = new Companion();

    public PlayerProReceiver() {
        super("com.tbig.playerprotrial", "PlayerPro");
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
