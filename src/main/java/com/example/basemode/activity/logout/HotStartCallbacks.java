package com.example.basemode.activity.logout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.example.basemode.logging.LogUtil;
import com.example.basemode.sdk.SdkManager;
import com.mirenor.mclibrary.app.AppContext;
import com.mirenor.mclibrary.util.ClickGuard;

/**
 * Description: 热启动监听
 */
public class HotStartCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Used only to reach SdkManager; when null, launchSplashIfHot returns before any check.
     */
    private Application application;

    public HotStartCallbacks(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogUtil.logInfo("ActivityLifeCycleCallba", "onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtil.logInfo("ActivityLifeCycleCallba", "onActivityStarted");
        // Runs on every activity start, not only on return from background, so the checks in
        // launchSplashIfHot decide whether the splash opens.
        launchSplashIfHot();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.logInfo("ActivityLifeCycleCallba", "onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.logInfo("ActivityLifeCycleCallba", "onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtil.logInfo("ActivityLifeCycleCallba", "onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        LogUtil.logInfo("ActivityLifeCycleCallba", "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtil.logInfo("ActivityLifeCycleCallba", "onActivityDestroyed");
    }

    /**
     * Checks run cheapest first. Starting SplashActivity fires onActivityStarted again, and the
     * 3000 ms throttle makes that second call return early.
     */
    private void launchSplashIfHot() {
        if (application == null) {
            return;
        }
        if (!shouldShowSplash()) {
            return;
        }

        if (ClickGuard.tooFrequent(3000L, HotStartCallbacks.class.getName())) {
            return;
        }


        //判断间隔时间
        if (!SdkManager.getInstance((Context) application).isIntervalReached()) {
            return;
        }
        //打开启动页
        try {
            LogUtil.logRead("这是热启动");
            // Launch errors are only printed, so a failed splash never breaks the lifecycle
            // callback.
            SplashActivity.start(AppContext.getContext(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always true here; a subclass can override it to turn off the hot-start splash.
     */
    public boolean shouldShowSplash() {
        return true;
    }

}
