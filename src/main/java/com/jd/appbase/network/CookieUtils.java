/*
 * Reads the stored login cookie string through SharePreferencesUtils under KEY_COOKIE_STORE.
 */
package com.jd.appbase.network;

import android.content.Context;

import com.jd.appbase.utils.SharePreferencesUtils;

/**
 * 登录cookie的读取，cookie由网络层在收到响应时保存
 */
public class CookieUtils {

    /**
     * 本地保存cookie的key，退出登录时清除
     */
    public static final String KEY_COOKIE_STORE = "KEY_COOKIE_STORE_NEW";

    public static String getCookies(Context context) {
        // Gives an empty string, not null, when no cookie has been stored.
        return SharePreferencesUtils.readStrConfig(KEY_COOKIE_STORE, context, "");
    }
}
