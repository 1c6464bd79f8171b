/*
 * Static server host, filled from the dev or release string resource; setEnvironment needs
 * AppContext initialised first.
 */
package com.example.core.net;

import com.mirenor.mclibrary.app.AppContext;
import com.smail.androidlibrary.R;

/**
 * 服务器地址，取自资源中各环境的设置
 */
public class HostConfig {
    public enum Environment {
        DEV, RELEASE
    }

    /**
     * Null until setEnvironment runs.
     */
    public static String host;

    public static void setEnvironment(Environment environment) {
        host = AppContext.getContext().getString(environment == Environment.DEV ? R.string.host_dev : R.string.host_release);
    }
}
