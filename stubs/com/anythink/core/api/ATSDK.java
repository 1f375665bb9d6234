// Stand-in for the TopOn ad SDK's entry point: init only marks the SDK started.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static boolean started;

    public static void init(Context context, String appId, String appKey) {
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
