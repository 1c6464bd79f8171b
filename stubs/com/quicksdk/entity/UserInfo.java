package com.quicksdk.entity;

/**
 * Stand-in for the sign-in SDK's signed-in account: its uid and the token the game server checks.
 */
public class UserInfo {
    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUID() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
