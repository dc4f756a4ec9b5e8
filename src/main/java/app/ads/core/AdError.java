/*
 * Immutable ad error holding a code, message, domain and an optional cause error. It converts into
 * an AdErrorParcel for passing on, and into JSON, which toString pretty-prints.
 */
package app.ads.core;

import adinternal.AdErrorParcel;

import org.json.JSONException;
import org.json.JSONObject;

public class AdError {
    private final String domain;

    private final int code;
    private final String message;
    /**
     * Optional wrapped error; it stays null when the three-argument constructor is used.
     */
    private final AdError cause;

    public AdError(int code, String message, String domain) {
        this(code, message, domain, null);
    }

    public AdError(int code, String message, String domain, AdError cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }


    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only one level of cause is carried: the cause becomes a parcel with no cause of its own, so
     * a chain A, B, C yields a parcel for A wrapping B only.
     */
    public final AdErrorParcel toParcel() {
        AdErrorParcel underlyingParcel = null;
        if (cause != null) {
            underlyingParcel = new AdErrorParcel(cause.code, cause.message, cause.domain, null, null);
        }
        return new AdErrorParcel(code, message, domain, underlyingParcel, null);
    }

    /**
     * Creates a JSONObject from the data members.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Code", code);
        jsonObject.put("Message", message);
        jsonObject.put("Domain", domain);
        // Unlike toParcel, this recurses through the whole cause chain; a missing cause is written
        // as the string "null", not as JSON null.
        jsonObject.put("Cause", (cause == null) ? "null" : cause.toJson());

        return jsonObject;
    }

    /**
     * Creates a JSON string of the data for ease of reading.
     */
    @Override
    public String toString() {
        // Returned when toJson throws a JSONException, which is swallowed.
        String output = "Error forming toString output.";
        try {
            // Indents each nesting level by 2 spaces.
            output = toJson().toString(2);
        } catch (JSONException e) {
        }
        return output;
    }
}
