/*
 * Declares the "additional_video_csi" versioned feature at version 1, plus a one-element array
 * holding that same instance.
 */
package app.ads.core;

public abstract class AdditionalVideoSignals {
    public static final features.VersionedFeature additionalVideoCsiParam = new features.VersionedFeature("additional_video_csi", 1L);
    public static final features.VersionedFeature[] additionalVideoCsiParams = {additionalVideoCsiParam};
}
