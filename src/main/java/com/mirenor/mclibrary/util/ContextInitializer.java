/*
 * Initialises MMKV and the utility library once per application context; a null context, or the
 * same application again, returns early.
 */
package com.mirenor.mclibrary.util;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

/**
 * 初始化 MMKV 与工具库，每个 Application 只执行一次
 */
public class ContextInitializer {
    private static Context initialized;

    public static synchronized void init(Context context) {
        // Compared by identity, so a different application context runs initialisation again.
        if (context == null || context.getApplicationContext() == initialized) {
            return;
        }
        initialized = context.getApplicationContext();
        MMKV.initialize(initialized);
        Utils.init((Application) initialized);
    }
}
