package com.jd.sortationsystem.network;

import com.jd.appbase.network.WebApiInterface;
import com.jd.sortationsystem.webapi.WebApiFactory;

/**
 * Older name for the app's request client. It hands out the same WebApiInterface that
 * WebApiFactory gives, so requests go through the one Retrofit implementation.
 */
public class HttpRequestClient {

    public static WebApiInterface getInstance() {
        return WebApiFactory.getWebApiImpl();
    }
}
