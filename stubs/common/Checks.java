package common;

/**
 * Stand-in for the ad SDK's argument checks, which are not rebuilt here.
 */
public abstract class Checks {

    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
