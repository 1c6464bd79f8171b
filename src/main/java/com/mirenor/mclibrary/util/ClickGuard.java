/*
 * Per-key rate limiter that uses elapsed real time and is shared across the process.
 */
package com.mirenor.mclibrary.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止频繁调用
 */
public class ClickGuard {
    private static final Map<String, Long> lastAllowed = new HashMap<>();

    /**
     * 同一 key 距上次放行不足 ms 时返回 true；否则记录当前时间并返回 false
     */
    public static synchronized boolean tooFrequent(long ms, String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastAllowed.get(key);
        // Blocked calls keep the old time: with ms 500 and a pass at 1000, a call at 1400 is
        // blocked and one at 1500 passes.
        if (last != null && now - last < ms) {
            return true;
        }
        lastAllowed.put(key, now);
        return false;
    }
}
