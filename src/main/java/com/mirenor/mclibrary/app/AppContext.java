/*
 * Static holder for the Application; getContext returns null until init is called.
 */
package com.mirenor.mclibrary.app;

import android.app.Application;
import android.content.Context;

/**
 * 全局 Context
 */
public class AppContext {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
