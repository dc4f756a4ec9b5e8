package playback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import musicstatus.SongInfoStore;

/**
 * Opens the player that is playing, or a music player when none is known.
 */
public class PlaybackControl {

    private final Context context;
    private final int itemPosition;
    private final boolean newTask;

    /**
     * newTask starts the players in a task of their own.
     */
    public PlaybackControl(Context context, int itemPosition, boolean newTask) {
        this.context = context;
        this.itemPosition = itemPosition;
        this.newTask = newTask;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    /**
     * Opens the app of the package that last sent song info, or a music player without one.
     */
    public void openCurrentPlayer() {
        String packageName = SongInfoStore.instance.get().getDefaultName();
        Intent intent = packageName.isEmpty() ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            launchPlayer();
        } else {
            start(intent);
        }
    }

    public void launchPlayer() {
        start(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC));
    }

    private void start(Intent intent) {
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
