package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's error reporter, which is not rebuilt here: it keeps what it is told,
 * one "tag: error" line each.
 */
public final class rl {

    private static final rl instance = new rl();
    public final List<String> reported = new ArrayList<>();

    public static rl c(Context context) {
        return instance;
    }

    public void a(Throwable error, String tag) {
        reported.add(tag + ": " + error);
    }
}
