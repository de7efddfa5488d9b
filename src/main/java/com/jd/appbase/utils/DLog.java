/*
 * Unconditional logging to android.util.Log; String.valueOf turns a null message into the text
 * "null" before it reaches Log.
 */
package com.jd.appbase.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class DLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
