/*
 * Forwards one event id, unchanged, to the event SDK's report call.
 */
package com.example.basemode.utils;

import com.xyz.event.EventInit;

/**
 * 统计上报
 */
public class StatisticsUtils {

    public static void trackEvent(String id) {
        EventInit.getInstance().report(id);
    }
}
