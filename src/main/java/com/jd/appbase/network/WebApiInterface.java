package com.jd.appbase.network;

/**
 * Every request reports through the HttpRequestCallBack; responseClazz fixes the type T that
 * onSuccess receives. netRequest takes its parameter list from the RequestEntity, while the others
 * are named for a fixed GET, POST or data-point request.
 */
public interface WebApiInterface {

    /**
     * 网络请求:用RequestEntity来配置相关的传参列表。
     *
     * @param requestEntity
     * @param responseClazz
     * @param callBack
     * @param <T>
     */
    public <T> void netRequest(final RequestEntity requestEntity, final Class<T> responseClazz,
                               final HttpRequestCallBack<T> callBack);

    /**
     * get请求
     *
     * @param requestEntity
     * @param responseClazz
     * @param callBack
     * @param <T>
     */
    public <T> void getRequest(final RequestEntity requestEntity, final Class<T> responseClazz,
                               final HttpRequestCallBack<T> callBack);


    /**
     * post请求
     *
     * @param requestEntity
     * @param responseClazz
     * @param callBack
     * @param <T>
     */
    public <T> void postRequest(final RequestEntity requestEntity, final Class<T> responseClazz,
                                final HttpRequestCallBack<T> callBack);

    /**
     * 数据点请求
     *
     * @param requestEntity
     * @param responseClazz
     * @param callBack
     * @param <T>
     */
    public <T> void dataPointRequest(final RequestEntity requestEntity, final Class<T> responseClazz,
                                     final HttpRequestCallBack<T> callBack);
}
