/*
 * Checks three parts of the ads core: when the built-in test device is dropped from a request, how
 * an error keeps its cause chain in JSON versus a parcel, and that lifecycle runnables on a new ad
 * view record failures instead of throwing.
 */
package app.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.internal.ads.rl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adinternal.AdErrorParcel;

@RunWith(RobolectricTestRunner.class)
public class AdsCoreTest {

    /**
     * The id that the request builder puts among its test devices by default; both assertions
     * match it as written.
     */
    private static final String TEST_DEVICE = "B3EEABB8EE11C2BE770B684D95219ECB";

    @Test
    public void defaultTestDeviceIsRemovedOnlyForLiveAdMobExtras() {
        Bundle live = new Bundle();
        live.putBoolean("_emulatorLiveAds", true);
        // Only the Bundle.class extras carry the live flag, and the AdMob adapter's extras are
        // empty, so the default device stays.
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder()
                .addNetworkExtras(Bundle.class, live)
                .addNetworkExtras(AdMobAdapter.class, new Bundle());
        assertTrue(builder.build().getRequest().builder.testDevices.contains(TEST_DEVICE));

        // Replacing the adapter's extras with the flagged bundle removes the device, so the flag
        // counts only under the adapter's key.
        builder.addNetworkExtras(AdMobAdapter.class, live);
        assertFalse(builder.build().getRequest().builder.testDevices.contains(TEST_DEVICE));
    }

    @Test
    public void errorKeepsItsCauseChainInJsonAndOneLevelInTheParcel() throws Exception {
        AdError error = new AdError(1, "outer", "app", new AdError(2, "middle", "sdk", new AdError(3, "inner", "net")));

        // JSON keeps all three levels, and the innermost writes the string "null" as its cause;
        // toString is that JSON indented by two.
        JSONObject json = error.toJson();
        assertEquals(3, json.getJSONObject("Cause").getJSONObject("Cause").getInt("Code"));
        assertEquals("null", json.getJSONObject("Cause").getJSONObject("Cause").getString("Cause"));
        assertEquals(json.toString(2), error.toString());

        // The parcel keeps only the direct cause and drops that cause's own cause.
        AdErrorParcel parcel = error.toParcel();
        assertEquals("middle", parcel.cause.message);
        assertNull(parcel.cause.cause);
    }

    @Test
    public void runnablesReportAnIllegalStateInsteadOfThrowing() {
        // Destroy, then pause and resume on the destroyed view, then destroy again; each failure
        // must land in the reported text under its method's name.
        AdView adView = new AdView(RuntimeEnvironment.getApplication());
        new DestroyAdRunnable(adView).run();
        new PauseAdRunnable(adView).run();
        new ResumeAdRunnable(adView).run();
        new DestroyAdRunnable(adView).run();

        String reported = rl.c(adView.getContext()).reported.toString();
        assertTrue(reported, reported.contains("BaseAdView.pause: java.lang.IllegalStateException"));
        assertTrue(reported, reported.contains("BaseAdView.resume: java.lang.IllegalStateException"));
        assertTrue(reported, reported.contains("BaseAdView.destroy: java.lang.IllegalStateException"));
    }
}
