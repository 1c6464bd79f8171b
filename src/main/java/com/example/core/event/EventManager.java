/*
 * Singleton that registers page event names and action event names with the event SDK, and
 * attaches a hot-start lifecycle callback to the application. The three methods are independent of
 * each other. registerListeners needs AppContext to be initialised first, because it casts that
 * context to Application.
 */
package com.example.core.event;

import android.app.Application;

import com.example.basemode.activity.logout.HotStartCallbacks;
import com.mirenor.mclibrary.app.AppContext;
import com.xyz.event.EventInit;

/**
 * 登记统计事件与生命周期监听
 */
public class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    /** 页面事件 */
    public void registerEvents() {
        EventInit.getInstance().registerEvents("event_invite_friend", "event_invite_friend_close");
    }

    /** 行为事件 */
    public void registerActions() {
        EventInit.getInstance().registerActions("event_share", "share_from_wx");
    }

    public void registerListeners() {
        Application application = (Application) AppContext.getContext();
        application.registerActivityLifecycleCallbacks(new HotStartCallbacks(application));
    }
}
