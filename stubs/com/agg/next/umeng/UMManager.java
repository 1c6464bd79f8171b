package com.agg.next.umeng;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's start-up: it only records that analytics was started and
 * whether its log is on.
 */
public class UMManager {
    @SuppressLint("StaticFieldLeak")
    private static UMManager instance;
    private final Context context;
    private boolean started;
    private boolean logEnabled = true;

    private UMManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMManager getInstance(Context context) {
        if (instance == null) {
            instance = new UMManager(context);
        }
        return instance;
    }

    public void init() {
        started = true;
        if (logEnabled) {
            Log.i("UMManager", "analytics started for " + context.getPackageName());
        }
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
