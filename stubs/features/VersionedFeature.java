package features;

/**
 * Stand-in for the ad SDK's named, versioned feature, which is not rebuilt here.
 */
public final class VersionedFeature {

    public final String name;
    public final long version;

    public VersionedFeature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
