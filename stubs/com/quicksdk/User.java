package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Stand-in for the sign-in SDK's account: login signs in a local account whose uid and token
 * are kept in the SDK's own preferences, and answers the LoginNotifier on the main thread.
 */
public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (QuickSDK.getInstance().loginNotifier == null) {
                return;
            }
            if (!Sdk.getInstance().isInitialized()) {
                QuickSDK.getInstance().loginNotifier.onFailed("-1", "the SDK was not started");
                return;
            }
            SharedPreferences prefs = activity.getSharedPreferences("quicksdk_account", Context.MODE_PRIVATE);
            if (!prefs.contains("uid")) {
                prefs.edit().putString("uid", UUID.randomUUID().toString())
                        .putString("token", UUID.randomUUID().toString().replace("-", "")).commit();
            }
            QuickSDK.getInstance().loginNotifier.onSuccess(
                    new UserInfo(prefs.getString("uid", ""), prefs.getString("token", "")));
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
        Log.i("QuickSDK", (isCreateRole ? "role created: " : "role updated: ") + roleInfo);
    }
}
