/*
 * Wires a caller's receiver to two sources of music events. register subscribes it, not exported,
 * to this app's song, play-state, reset and music actions plus one outside status action. start
 * subscribes a private, exported receiver to the system's audio-effect session open and close
 * broadcasts and forwards each one as a MusicInfo on the music action. One session receiver is
 * held at a time and must be stopped with the context it was registered on. Companion.isSupported
 * checks a package against the fixed player set.
 */
package music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.AudioEffect;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import equalizer.IntentActions;

/**
 * Connects a receiver to the app's music broadcasts (register) and to the audio sessions that
 * players open and close (start).
 */
public class BoostSession {

    public static final BoostSession.Companion Companion = new BoostSession.Companion();

    /**
     * The players that report their audio session with their song: the maker's own, whose
     * receivers are in com.fenvaro.eqlibrary.receiver.fenvaro.
     */
    private static final Set<String> SUPPORTED = new HashSet<>(Arrays.asList(
            "multiPlayback.musicplayer", "music.player.material.design.visualizer.equalizer.bass.boost",
            "cn.voilet.musicplaypro", "com.nimblesoft.equalizerplayer", "podmusic.player.equalizer.bassbooster",
            "kx.music.equalizer.player", "kx.music.equalizer.player.pro", "music.player.equalizer.bass.boost",
            "audioplayer.musicplayer.bassboost", "musicplayer.audio", "musicplayer.theme.bass.equalizer"));

    private BroadcastReceiver sessionReceiver;

    public void register(Context context, BroadcastReceiver receiver) {
        IntentActions.Companion actions = IntentActions.Companion;
        IntentFilter filter = new IntentFilter();
        filter.addAction(actions.getSongInfoAction(context));
        filter.addAction(actions.getPlayStateAction(context));
        filter.addAction(actions.getSongResetAction(context));
        filter.addAction(actions.getReceiveMusicAction(context));
        filter.addAction("ask.com.kuxun.equalizer.eq.status");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app, which suits the
        // package-prefixed actions.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException if the receiver was never registered on this
        // context.
        context.unregisterReceiver(receiver);
    }

    /**
     * A player that opens an audio-effect session reaches the receiver as a MusicInfo with that
     * session id on the music action; closing it hands back session 0, the output mix.
     */
    public void start(Context context, final BroadcastReceiver receiver) {
        // Dropping an earlier session receiver first keeps a second start from leaving two
        // receivers forwarding the same events.
        stop(context, receiver);
        sessionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                MusicInfo info = new MusicInfo();
                info.setPackageName(intent.getStringExtra(AudioEffect.EXTRA_PACKAGE_NAME));
                if (AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION.equals(intent.getAction())) {
                    // EXTRA_AUDIO_SESSION falls back to 0 if the player left it out, which then
                    // reads the same as a close.
                    info.setSessionId(intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0));
                }
                // Calls the receiver directly rather than broadcasting, so it runs at once on this
                // thread with the wrapped intent.
                receiver.onReceive(ctx, new Intent(IntentActions.Companion.getReceiveMusicAction(ctx))
                        .putExtra("music", info));
            }
        };
        IntentFilter filter = new IntentFilter(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        filter.addAction(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        // Exported because the session broadcasts come from other apps' players.
        ContextCompat.registerReceiver(context, sessionReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    public void stop(Context context, BroadcastReceiver receiver) {
        if (sessionReceiver != null) {
            context.unregisterReceiver(sessionReceiver);
            sessionReceiver = null;
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public boolean isSupported(String packageName) {
            // An exact, case-sensitive match on the package name; a null name gives false.
            return SUPPORTED.contains(packageName);
        }
    }
}
