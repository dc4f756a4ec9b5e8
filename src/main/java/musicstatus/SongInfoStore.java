package musicstatus;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the package of the player that last sent song info ("" when none).
 */
public final class SongInfoStore {

    public static final AtomicReference<SongInfoStore> instance = new AtomicReference<>(new SongInfoStore());

    private volatile String packageName = "";

    public void set(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The current player's package, which an update without a package keeps.
     */
    public String getDefaultName() {
        return packageName;
    }
}
