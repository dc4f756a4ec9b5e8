/*
 * Binds KeyedMusicReceiver to one player's identifier and display name; the empty Companion is a
 * static instance.
 */
package com.fenvaro.eqlibrary.receiver.unique;

import uniquereceiver.KeyedMusicReceiver;

public final class MIUIMusicReceiver extends KeyedMusicReceiver {
    public static final Companion companion = new Companion();

    public MIUIMusicReceiver() {
        super("com.miui.player", "MIUI Player");
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
