/*
 * Typed read, write and remove helpers over one private SharedPreferences file named app_config,
 * so keys from all callers share one namespace. Every write uses commit(), which saves to disk
 * synchronously on the calling thread.
 */
package com.jd.appbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置读写，所有配置存放在同一个 SharedPreferences 文件中
 */
public class SharePreferencesUtils {

    private static final String CONFIG_NAME = "app_config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static boolean readBooleanConfig(String key, boolean defValue, Context context) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void writeBooleanConfig(String key, boolean value, Context context) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static String readStrConfig(String key, Context context) {
        // This form returns null for a missing key; CookieUtils uses the three-argument form with
        // an empty default instead.
        return readStrConfig(key, context, null);
    }

    public static String readStrConfig(String key, Context context, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void writeStrConfig(String key, String value, Context context) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static int readIntConfig(String key, Context context, int defValue) {
        // Reading a key stored with another type makes SharedPreferences throw ClassCastException.
        return getSp(context).getInt(key, defValue);
    }

    public static void writeIntConfig(String key, int value, Context context) {
        getSp(context).edit().putInt(key, value).commit();
    }

    public static long readLongConfig(String key, Context context, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    public static void writeLongConfig(String key, long value, Context context) {
        getSp(context).edit().putLong(key, value).commit();
    }

    public static void removeConfig(String key, Context context) {
        // Removing a key that is not there leaves the file unchanged.
        getSp(context).edit().remove(key).commit();
    }
}
