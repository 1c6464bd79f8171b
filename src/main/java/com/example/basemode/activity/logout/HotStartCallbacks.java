package com.example.basemode.activity.logout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.example.basemode.logging.LogUtil;
import com.example.basemode.sdk.SdkManager;
import com.mirenor.mclibrary.app.AppContext;
import com.mirenor.mclibrary.util.ClickGuard;

import java.util.HashSet;
import java.util.Set;

/**
 * Description: 热启动监听
 */
public class HotStartCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Used only to reach SdkManager; when null, launchSplashIfHot returns before any check.
     */
    private Application application;
    /** Activities started and not yet stopped since this was registered. */
    private final Set<Activity> startedActivities = new HashSet<>();
    /** Set when the last started activity stops, so the next start is a return from background. */
    private boolean inBackground;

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
        startedActivities.add(activity);
        // Only a start that brings the app back from the background can open the splash.
        if (inBackground) {
            inBackground = false;
            launchSplashIfHot();
        }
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
        startedActivities.remove(activity);
        inBackground = startedActivities.isEmpty() && !activity.isChangingConfigurations();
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
     * Checks run cheapest first. The 3000 ms throttle keeps quick returns from opening the
     * splash again.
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
        if (!SdkManager.getInstance(application).isIntervalReached()) {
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
