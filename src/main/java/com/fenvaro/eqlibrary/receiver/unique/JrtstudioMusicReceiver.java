/*
 * Binds KeyedMusicReceiver to one player's identifier and display name, and the empty Companion is
 * created once as a static field.
 */
package com.fenvaro.eqlibrary.receiver.unique;

import uniquereceiver.KeyedMusicReceiver;

public final class JrtstudioMusicReceiver extends KeyedMusicReceiver {
    public static final Companion companion = new Companion();

    public JrtstudioMusicReceiver() {
        super("com.jrtstudio.AnotherMusicPlayer", "Rocket Music Player");
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
