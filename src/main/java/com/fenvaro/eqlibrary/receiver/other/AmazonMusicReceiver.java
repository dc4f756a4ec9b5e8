/*
 * Builds a MusicInfo of artist, track and play flag from one player's broadcast extras, and a null
 * bundle yields null.
 */
package com.fenvaro.eqlibrary.receiver.other;

import android.os.Bundle;
import android.util.Log;

import com.fenvaro.eqlibrary.receiver.BaseMusicReceiver;

import music.MusicInfo;

public class AmazonMusicReceiver extends BaseMusicReceiver {

    public AmazonMusicReceiver() {
        super("com.amazon.mp3", "Amazon Music");
    }

    @Override
    protected MusicInfo getMusicInfo(String action, Bundle bundle) {
        Log.e("Amazon Music", "Will read data from intent");
        if (bundle == null) {
            return null;
        }
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setArtist(bundle.getString("com.amazon.mp3.artist"));
        musicInfo.setTrack(bundle.getString("com.amazon.mp3.track"));
        // A previous play state of 3 means not playing, and any other value means playing,
        // including the 0 that Bundle.getInt returns when the key is absent.
        musicInfo.setPlaying(bundle.getInt("previous_playstate") == 3 ? Boolean.FALSE : Boolean.TRUE);
        return musicInfo;
    }
}
