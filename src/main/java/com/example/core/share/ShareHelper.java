package com.example.core.share;

import com.xyz.event.EventInit;

/**
 * 分享上报（行为事件）
 */
public class ShareHelper {

    public static void report(String action) {
        EventInit.getInstance().report(action);
    }
}
