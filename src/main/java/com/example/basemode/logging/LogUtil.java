/*
 * Wraps android.util.Log. Each method drops the message when enabled is false or when the tag or
 * message is null or empty.
 */
package com.example.basemode.logging;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志打印类
 */
public class LogUtil {

    /**
     * Public and mutable; setting it to false silences all three methods.
     */
    public static boolean enabled = true;


    public static void logRead(String msg){
        if (!enabled) return;
        if (TextUtils.isEmpty(msg)) return;
        // Logs at error level under the fixed tag "READ : ".
        Log.e("READ : ", msg);
    }

    public static void logInfo(String tag, String msg){
        if (!enabled) return;
        if (TextUtils.isEmpty(tag)) return;
        if (TextUtils.isEmpty(msg)) return;
        Log.i(tag, msg);
    }
    public static void logError(String tag, String msg){
        if (!enabled) return;
        if (TextUtils.isEmpty(tag)) return;
        if (TextUtils.isEmpty(msg)) return;
        Log.e(tag, msg);

    }



}
