/*
 * Singleton that gives the event SDK's HTTP registry a fixed list of request paths for login,
 * invitation, profit details and withdraw calls.
 */
package com.example.core.net;

import com.xyz.event.EventInit;

/**
 * 向事件 SDK 登记各页面请求的路径
 */
public class HttpEventManager {
    private static final HttpEventManager INSTANCE = new HttpEventManager();

    public static HttpEventManager getInstance() {
        return INSTANCE;
    }

    public void register() {
        // Each call registers the same six paths again.
        EventInit.getInstance().getHttpCar().register(
                "/play/login",
                "/play/invitation/config",
                "/play/invitation/profitdetails",
                "/play/withdraw/list",
                "/play/invitation/getinvite",
                "/play/invitation/invite");
    }
}
