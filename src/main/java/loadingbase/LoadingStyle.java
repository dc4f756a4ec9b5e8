package loadingbase;

/**
 * How a LoadingView shows that something loads.
 */
public enum LoadingStyle {
    /** The text, pulsing. */
    TEXT
}
