/*
 * Compares the calling thread's Looper with the main Looper to tell whether code runs on the UI
 * thread; a thread with no Looper counts as not the UI thread.
 */
package com.jd.appbase.thread;

import android.os.Looper;

/**
 * 线程判断工具
 */
public class ThreadUtils {

    /**
     * 当前是否为UI线程
     */
    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 不在UI线程时抛出异常
     */
    public static void ensureUiThread() {
        if (!isUiThread()) {
            throw new IllegalStateException("must be called on the UI thread");
        }
    }
}
