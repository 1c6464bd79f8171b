/*
 * Singleton registry of live activities, used to ask whether an activity class is still running
 * and to finish groups of them; entries leave through removeActivity or the finishing methods.
 */
package com.mirenor.mclibrary.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 管理
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Repeated registration keeps a single entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 该类的 Activity 已注册且未结束
     */
    public boolean isRunning(Context context, String className) {
        for (Activity activity : activities) {
            // Matches the exact class name, and a finishing activity counts as stopped.
            if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 结束所有 Activity 与给定的 Activity
     */
    public void exitApp(Activity activity) {
        // Loops over a copy, so removals during finishing cannot disturb the iteration.
        for (Activity each : new ArrayList<>(activities)) {
            each.finish();
        }
        activities.clear();
        // Finished even when it was never registered.
        if (activity != null) {
            activity.finish();
        }
    }

    public static void finishAllExcept(Class<?> cls) {
        for (Activity each : new ArrayList<>(INSTANCE.activities)) {
            // Uses exact class equality, so subclasses of cls are finished as well.
            if (!each.getClass().equals(cls)) {
                each.finish();
                INSTANCE.activities.remove(each);
            }
        }
    }
}
