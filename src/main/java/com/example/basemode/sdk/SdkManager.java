/*
 * Lazy singleton holding the application context, the ad SDK keys and the time the hot-start
 * interval last began. setAppKeys has to come before start, which hands the keys to ATSDK.init and
 * starts the clock. isIntervalReached then measures from start or from its own last true result.
 */
package com.example.basemode.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;

import com.anythink.core.api.ATSDK;
import com.smail.androidlibrary.R;

/**
 * 广告 SDK 管理与热启动间隔
 */
public class SdkManager {
    @SuppressLint("StaticFieldLeak")
    private static SdkManager instance;
    private Context context;
    private String appId;
    private String appKey;
    private long lastTime;

    private SdkManager(Context context) {
        // Keeps the application context, so the static instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new SdkManager(context);
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        ATSDK.setNetworkLogDebug(debug);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setAppKeys(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void start() {
        ATSDK.init(context, appId, appKey);
        // elapsedRealtime keeps counting in sleep and ignores wall-clock changes.
        lastTime = SystemClock.elapsedRealtime();
    }

    /**
     * 距 start() 或上次返回 true 已过热启动间隔时返回 true，并重新计时
     */
    public boolean isIntervalReached() {
        long now = SystemClock.elapsedRealtime();
        // With an interval of 30000 ms, a call 10 s after start returns false, and a call at 31 s
        // returns true and restarts the count.
        if (now - lastTime < context.getResources().getInteger(R.integer.hot_start_interval_ms)) {
            return false;
        }
        lastTime = now;
        return true;
    }
}
