package com.example.basemode.event;

/**
 * 登录结果：type 1 成功（token 为登录 code），2 取消，3 拒绝授权
 */
public class WxLoginEvent {
    public final String token;
    public final int type;

    public WxLoginEvent(String token, int type) {
        this.token = token;
        this.type = type;
    }
}
