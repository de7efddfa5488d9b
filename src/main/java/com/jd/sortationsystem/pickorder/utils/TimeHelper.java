/*
 * Formats elapsed time as minutes followed by zero-padded seconds.
 */
package com.jd.sortationsystem.pickorder.utils;

import java.util.Locale;

/**
 * 计时文字：分钟不补零，秒补足两位，例如 13 分 5 秒为 "13:05"，0 分 0 秒为 "0:00"。
 */
public class TimeHelper {

    public static String formatTimeText(int minute, int second) {
        // The fixed locale keeps the digits independent of the device locale.
        return String.format(Locale.CHINA, "%d:%02d", minute, second);
    }

    /**
     * 毫秒转计时文字，例如 800000 毫秒为 "13:20"
     */
    public static String getTimeText(long millis) {
        // The sub-second remainder is dropped: 800999 ms also gives "13:20".
        return getTimeForSecond(millis / 1000);
    }

    /**
     * 秒数转计时文字，例如 90 秒为 "1:30"
     */
    public static String getTimeForSecond(long seconds) {
        // Minutes do not wrap into hours: 3700 seconds gives "61:40".
        return formatTimeText((int) (seconds / 60), (int) (seconds % 60));
    }
}
