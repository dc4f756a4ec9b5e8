/*
 * Builds ad request parameters. AdRequestBuilder forwards each setting to a RequestParamsBuilder,
 * and build() wraps that builder's state in a RequestParams held by the new AdRequest. Every
 * setter returns the builder so calls can be chained.
 */
package app.ads.core;

import adinternal.RequestParams;
import adinternal.RequestParamsBuilder;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.Date;

public class AdRequest {

    public static class AdRequestBuilder {

        /**
         * Read by the AdRequest constructor when build() is called.
         */
        protected final RequestParamsBuilder requestBuilder = new RequestParamsBuilder();

        public AdRequestBuilder() {
            // Every builder starts with this fixed test device registered, so each request carries
            // it unless it is removed in addNetworkExtras.
            requestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        }

        public AdRequestBuilder addKeyword(String keyword) {
            requestBuilder.addKeyword(keyword);
            return this;
        }

        public AdRequestBuilder addNetworkExtras(Class extras, Bundle networkExtras) {
            requestBuilder.addNetworkExtras(extras, networkExtras);

            // The test device is removed only when the extras are for AdMobAdapter and their
            // bundle sets "_emulatorLiveAds" to true; extras for any other adapter, or a false or
            // missing flag, leave it registered.
            if (extras.equals(AdMobAdapter.class) && networkExtras.getBoolean("_emulatorLiveAds")) {
                requestBuilder.removeTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            }

            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }

        public AdRequestBuilder setRequestAgent(String requestAgent) {
            requestBuilder.setRequestAgent(requestAgent);
            return this;
        }

        public final AdRequestBuilder addTestDevice(String deviceId) {
            requestBuilder.addTestDevice(deviceId);
            return this;
        }

        public final AdRequestBuilder setBirthday(Date birthday) {
            requestBuilder.setBirthday(birthday);
            return this;
        }

        public final AdRequestBuilder setGender(int gender) {
            requestBuilder.setGender(gender);
            return this;
        }

        public final AdRequestBuilder setNonPersonalized(boolean nonPersonalized) {
            requestBuilder.setNonPersonalized(nonPersonalized);
            return this;
        }

        public final AdRequestBuilder setChildDirected(boolean childDirected) {
            requestBuilder.setChildDirected(childDirected);
            return this;
        }
    }

    protected final RequestParams request;

    protected AdRequest(AdRequestBuilder builder) {
        this.request = new RequestParams(builder.requestBuilder, null);
    }

    public final RequestParams getRequest() {
        return request;
    }

}
