/*
 * Turns a player's broadcast into a MusicInfo and rebroadcasts it inside this app. onReceive
 * passes the intent's extras to getMusicInfo, which subclasses may override and whose key names
 * setKeys can change; a null result drops the broadcast. The player's package name and audio
 * session id are stamped onto the result before it is sent.
 */
package com.fenvaro.eqlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.util.Log;

import equalizer.IntentActions;
import music.MusicInfo;

/**
 * Turns one player's broadcast into a MusicInfo sent to this app on the receive-music action,
 * extra "music". The player's keys default to "track", "artist" and "playing".
 */
public abstract class BaseMusicReceiver extends BroadcastReceiver {

    private final String packageName;
    private final String playerName;
    private String trackKey = "track";
    private String artistKey = "artist";
    private String playingKey = "playing";

    protected BaseMusicReceiver(String packageName, String playerName) {
        this.packageName = packageName;
        this.playerName = playerName;
    }

    protected void setKeys(String trackKey, String artistKey, String playingKey) {
        this.trackKey = trackKey;
        this.artistKey = artistKey;
        this.playingKey = playingKey;
    }

    /**
     * Reads the song from the player's extras; null when there are none.
     */
    protected MusicInfo getMusicInfo(String action, Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        MusicInfo musicInfo = new MusicInfo();
        musicInfo.setTrack(bundle.getString(trackKey));
        musicInfo.setArtist(bundle.getString(artistKey));
        musicInfo.setAlbum(bundle.getString("album"));
        // A missing playing key stays null rather than false, so a listener can tell "not
        // reported" from "paused".
        musicInfo.setPlaying(bundle.containsKey(playingKey) ? bundle.getBoolean(playingKey) : null);
        return musicInfo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        MusicInfo info = getMusicInfo(intent.getAction(), extras);
        if (info == null) {
            return;
        }
        Log.v(playerName, "song info from " + packageName);
        info.setPackageName(packageName);
        // A player that leaves out the session id gets 0, the output mix.
        info.setSessionId(extras.getInt(AudioEffect.EXTRA_AUDIO_SESSION, 0));
        context.sendBroadcast(new Intent(IntentActions.Companion.getReceiveMusicAction(context))
                .setPackage(context.getPackageName())
                .putExtra("music", info));
    }
}
