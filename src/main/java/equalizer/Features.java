package equalizer;

/**
 * Switches for device-specific workarounds.
 */
public final class Features {

    public static final Features.Companion Companion = new Features.Companion();
    private static final Features instance = new Features();

    /**
     * The workaround for players that report a new song as playing before the old one stopped.
     */
    private final boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public static final class Companion {

        private Companion() {
        }

        public Features getInstance() {
            return instance;
        }
    }
}
