package equalizer;

import android.content.Context;

/**
 * The app's own music broadcasts. Each action is prefixed with the package, so it stays inside
 * this app.
 */
public final class IntentActions {

    public static final IntentActions.Companion Companion = new IntentActions.Companion();

    private IntentActions() {
    }

    public static final class Companion {

        private Companion() {
        }

        /** The tracker's song names, playing state and package. */
        public String getSongInfoAction(Context context) {
            return context.getPackageName() + ".song_info";
        }

        /** A play-state change found by polling, extra "isPlaying". */
        public String getPlayStateAction(Context context) {
            return context.getPackageName() + ".play_state";
        }

        /** The names were reset after the idle window. */
        public String getSongResetAction(Context context) {
            return context.getPackageName() + ".song_reset";
        }

        /** A MusicInfo from a player, extra "music". */
        public String getReceiveMusicAction(Context context) {
            return context.getPackageName() + ".music_info";
        }
    }
}
