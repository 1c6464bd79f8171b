/*
 * Keeps one UserInfo in memory and as JSON under "user_info". saveUserInfo writes both;
 * setUserInfo changes memory only, so a later refresh replaces it with the stored copy.
 * getUserInfo reads the store lazily, and setBalanceNum and getCodeUrl go through it.
 */
package com.example.basemode.manager;

import android.text.TextUtils;

import com.example.basemode.entity.UserInfo;
import com.google.gson.Gson;
import com.mirenor.mclibrary.util.MmkvStore;

/**
 * 用户信息管理，以 JSON 存于 MmkvStore
 */
public class UserManager {
    private static final String KEY_USER_INFO = "user_info";
    private static final UserManager INSTANCE = new UserManager();
    private UserInfo userInfo;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * 内存中没有时从存储读取，都没有时为 null
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // With nothing stored, memory stays null, so every call reads the store again.
            refresh();
        }
        return userInfo;
    }

    public void saveUserInfo(UserInfo info) {
        userInfo = info;
        // A null user is stored as an empty string, which refresh reads back as null.
        MmkvStore.putString(KEY_USER_INFO, info == null ? "" : new Gson().toJson(info));
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public void refresh() {
        String json = MmkvStore.getString(KEY_USER_INFO);
        // A stored string that is not valid JSON for UserInfo makes Gson throw here.
        userInfo = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public void setBalanceNum(long balanceNum) {
        // Does nothing when there is no user; otherwise the new balance is saved to storage at
        // once.
        UserInfo info = getUserInfo();
        if (info != null) {
            info.setBalanceNum(balanceNum);
            saveUserInfo(info);
        }
    }

    public String getCodeUrl() {
        UserInfo info = getUserInfo();
        return info == null ? null : info.getCodeURL();
    }
}
