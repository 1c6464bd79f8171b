/*
 * Formats a timestamp given in seconds as date and minute text in the default time zone.
 */
package com.mirenor.mclibrary.util.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    /**
     * 秒级时间戳转为 yyyy-MM-dd HH:mm
     */
    public static String formatTime(long seconds) {
        // Multiplied as a long, so 90 seconds becomes 90000 ms.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000L));
    }
}
