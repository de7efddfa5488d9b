package com.jd.appbase.network;

/**
 * WebApi请求回调
 */
public abstract class HttpRequestCallBack<T> {

    /**
     * 请求成功
     */
    public abstract void onSuccess(T response);

    /**
     * 请求失败
     */
    public abstract void onFailure(Throwable error, int errState, String strMsg);

    /**
     * 请求开始
     */
    public abstract void onStart();

}
