/*
 * Binds KeyedMusicReceiver to one player's identifier, display name and a third string; the empty
 * Companion is a static instance.
 */
package com.fenvaro.eqlibrary.receiver.unique;

import uniquereceiver.KeyedMusicReceiver;

public final class HtcMusicReceiver extends KeyedMusicReceiver {
    public static final Companion companion = new Companion();

    public HtcMusicReceiver() {
        super("com.htc.music", "HTC Player", "isplaying");
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
