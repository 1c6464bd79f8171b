/*
 * Reads the app's version name, and its distribution channel from the manifest meta-data key
 * "UMENG_CHANNEL" through the global AppContext. getChannel tries the value as a string first and
 * falls back to the integer form when that is empty. Any failure yields null from getVersionName
 * and an empty string from getChannel.
 */
package com.mirenor.mclibrary.util.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.text.TextUtils;

import com.mirenor.mclibrary.app.AppContext;

public class AppInfo {
    private static final Point pointCache = new Point();
    private static int channelCode;

    /**
     * 获取应用版本
     *
     * @return 返回版本号
     */
    public static String getVersionName(Context context) {
        try {
            String pkName = context.getPackageName();
            // Returns null if the package lookup fails.
            return context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 外部可调用
     */
    public static String getChannel() {
        try {
            String name = readChannelName();
            // A purely numeric meta-data value is stored as an int, so the string read comes back
            // empty and the int read supplies it. For example, 100 gives "100". A code of 0 or
            // less returns the name as it is, which may be null or empty. The meta-data is read
            // twice in this branch.
            if (TextUtils.isEmpty(name) && readChannelCode() > 0) {
                return String.valueOf(readChannelCode());
            }
            return name;
        } catch (Exception e) {
        }
        return "";
    }

    private static String readChannelName() {
        Context ctx = AppContext.getContext();
        if (ctx == null) {
            // Without a context the result is null, which getChannel treats as empty.
            return null;
        }

        String ret = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    ret = appInfo.metaData.getString("UMENG_CHANNEL");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String getPackageName() {
        // Requires AppContext to be initialized. Otherwise getContext is null and this call
        // throws.
        return AppContext.getContext().getPackageName();
    }

    private static int readChannelCode() {
        Context ctx = AppContext.getContext();
        String channelKey = "UMENG_CHANNEL";

        // channelKey is a fixed non-empty string, so only the context check can end this early.
        if (ctx == null || TextUtils.isEmpty(channelKey)) {
            return 0;
        }

        int ret = 0;
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    // getInt returns 0 when the key is missing or its value is not an int, and
                    // getChannel treats 0 as no code.
                    ret = appInfo.metaData.getInt(channelKey);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }


}
