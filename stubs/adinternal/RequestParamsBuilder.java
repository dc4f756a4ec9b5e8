/*
 * Only stores each value in a public field, with no checks; a repeated test device id is kept
 * once, while repeated keywords stay in the list.
 */
package adinternal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the ad SDK's request builder, which is not rebuilt here: it collects the request's
 * values.
 */
public final class RequestParamsBuilder {

    public final Set<String> testDevices = new LinkedHashSet<>();
    public final List<String> keywords = new ArrayList<>();
    public final Map<Class, Bundle> networkExtras = new HashMap<>();
    public String requestAgent;
    public Date birthday;
    public int gender;
    public boolean nonPersonalized;
    public boolean childDirected;

    public void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    public void removeTestDevice(String deviceId) {
        testDevices.remove(deviceId);
    }

    public void addKeyword(String keyword) {
        keywords.add(keyword);
    }

    public void addNetworkExtras(Class adapter, Bundle extras) {
        networkExtras.put(adapter, extras);
    }

    public void setRequestAgent(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNonPersonalized(boolean nonPersonalized) {
        this.nonPersonalized = nonPersonalized;
    }

    public void setChildDirected(boolean childDirected) {
        this.childDirected = childDirected;
    }
}
