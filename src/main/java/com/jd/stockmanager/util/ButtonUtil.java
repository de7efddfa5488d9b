/*
 * Throttles clicks through one static timestamp shared by every caller, so a click anywhere blocks
 * all others for a second.
 */
package com.jd.stockmanager.util;

/**
 * 防止按钮连点
 */
public class ButtonUtil {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * 距上次点击不到1秒返回 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // A rejected click doesn't move lastClickTime, so the window counts from the last accepted
        // click. For example, clicks at 0, 600 and 1100 ms give accept, reject, accept. A negative
        // interval, such as after the clock is set back, counts as a new accepted click.
        if (interval >= 0 && interval < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
