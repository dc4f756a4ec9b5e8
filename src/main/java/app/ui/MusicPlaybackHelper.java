/*
 * Subclass of PlaybackControl that passes its constructor arguments straight through and always
 * reports item position -3.
 */
package app.ui;

import android.content.Context;

import playback.PlaybackControl;

public class MusicPlaybackHelper extends PlaybackControl {
    public MusicPlaybackHelper(Context context, int itemPosition, boolean newTask) {
        super(context, itemPosition, newTask);
    }

    @Override
    public int getItemPosition() {
        return -3;
    }
}
