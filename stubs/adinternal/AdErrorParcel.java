package adinternal;

import android.os.IBinder;

/**
 * Stand-in for the ad SDK's parcel form of an error, which is not rebuilt here: it holds the
 * values it is given.
 */
public final class AdErrorParcel {

    public final int code;
    public final String message;
    public final String domain;
    public final AdErrorParcel cause;
    public final IBinder responseInfo;

    public AdErrorParcel(int code, String message, String domain, AdErrorParcel cause, IBinder responseInfo) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
        this.responseInfo = responseInfo;
    }
}
