package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the ad SDK's entry point: remembers whether it was started with app keys, which
 * is all the placeholder ads need to know.
 */
public class ATSDK {
    private static boolean started;
    private static boolean debug;

    public static void setNetworkLogDebug(boolean enabled) {
        debug = enabled;
    }

    public static void init(Context context, String appId, String appKey) {
        started = context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    public static boolean isInited() {
        return started;
    }
}
