/*
 * Returns one cached WebApiInterface, created lazily from RetrofitWebApiImpl.getIns() under
 * double-checked locking, so concurrent first callers assign it only once.
 */
package com.jd.sortationsystem.webapi;

import com.jd.appbase.network.WebApiInterface;
import com.jd.sortationsystem.retrofit.RetrofitWebApiImpl;

public class WebApiFactory {
    /**
     * volatile lets the unlocked null check see a fully published instance.
     */
    private volatile static WebApiInterface webApi;

    public static WebApiInterface getWebApiImpl(){
        if (webApi == null) {
            synchronized (WebApiFactory.class) {
                if (webApi == null) {
                    webApi = RetrofitWebApiImpl.getIns();
                }
            }
        }
        return webApi;
    }
}
