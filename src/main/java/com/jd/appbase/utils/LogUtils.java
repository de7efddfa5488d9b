/*
 * Level-filtered wrapper over android.util.Log whose threshold and debug flag are static, so
 * settings apply to the whole process. A message is written when debug is on or its level, 1 for
 * debug up to 4 for error, is at least the threshold.
 */
package com.jd.appbase.utils;

import android.util.Log;

/**
 * 日志工具：logType 为输出的最低级别（0 verbose，1 debug，2 info，3 warn，4 error），
 * 调试模式下全部输出。
 */
public class LogUtils {

    private static int mLogType = 0;
    private static boolean mIsDebug = false;

    public static void SetLogType(int logType) {
        mLogType = logType;
    }

    public static void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    private static boolean enable(int level) {
        // Example: threshold 3 with debug off lets w and e through and drops d and i.
        return mIsDebug || level >= mLogType;
    }

    public static void d(String tag, String msg) {
        if (enable(1)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enable(2)) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (enable(3)) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enable(4)) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
