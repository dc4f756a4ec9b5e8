/*
 * Binds KeyedMusicReceiver to one player's identifier and display name; its empty Companion is a
 * static instance.
 */
package com.fenvaro.eqlibrary.receiver.unique;

import uniquereceiver.KeyedMusicReceiver;

public final class MusixmatchReceiver extends KeyedMusicReceiver {
    public static final Companion companion = new Companion();

    public MusixmatchReceiver() {
        super("com.musixmatch.android.lyrify", "Musixmatch");
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
