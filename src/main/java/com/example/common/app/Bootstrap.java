/*
 * Chooses the release server only when no host is set yet, so an earlier choice such as dev stays.
 */
package com.example.common.app;

import com.example.core.net.HostConfig;

/**
 * 进程内尚未选择环境时，请求走正式环境
 */
public class Bootstrap {

    public static void init() {
        if (HostConfig.host == null) {
            HostConfig.setEnvironment(HostConfig.Environment.RELEASE);
        }
    }
}
