/*
 * Attaches the stored cookie string to each request, then merges any Set-Cookie values from the
 * response into it and writes it back. intercept reads the stored string once, sends it, and
 * passes that same string to saveCookies as the base for the merge.
 */
package com.jd.sortationsystem.retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.jd.appbase.network.CookieUtils;
import com.jd.appbase.utils.SharePreferencesUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求时带上本地保存的cookie，响应里有Set-Cookie时按名字合并后保存（格式 "a=1;b=2"）
 */
public class CookiesInterceptor implements Interceptor {

    private Context mContext;

    public CookiesInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cookies = CookieUtils.getCookies(mContext);
        if (!TextUtils.isEmpty(cookies)) {
            // header() replaces any Cookie header the request already had.
            request = request.newBuilder().header("Cookie", cookies).build();
        }
        Response response = chain.proceed(request);
        List<String> setCookies = response.headers("Set-Cookie");
        if (!setCookies.isEmpty()) {
            saveCookies(cookies, setCookies);
        }
        return response;
    }

    private void saveCookies(String oldCookies, List<String> setCookies) {
        // The LinkedHashMap keeps the stored order, and a repeated name takes the new value in its
        // old place. Example: stored "a=1;b=2" plus Set-Cookie "b=3; Path=/" and "c=4" saves
        // "a=1;b=3;c=4".
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (!TextUtils.isEmpty(oldCookies)) {
            for (String pair : oldCookies.split(";")) {
                put(map, pair);
            }
        }
        for (String header : setCookies) {
            // 只取第一段 name=value，忽略 Path、Expires 等属性
            put(map, header.split(";")[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append(";");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        SharePreferencesUtils.writeStrConfig(CookieUtils.KEY_COOKIE_STORE, sb.toString(), mContext);
    }

    private void put(Map<String, String> map, String pair) {
        int index = pair.indexOf("=");
        // index > 0 skips parts that have no '=' or an empty name. The value is everything after
        // the first '=', so "t=x=y" stores t as "x=y".
        if (index > 0) {
            map.put(pair.substring(0, index).trim(), pair.substring(index + 1).trim());
        }
    }
}
