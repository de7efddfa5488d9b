/*
 * Common fields of a server response; parserT uses getClass(), so called on a subclass instance it
 * returns a new object of that subclass, which the caller casts.
 */
package com.jd.appbase.network;

import com.google.gson.Gson;

/**
 * 接口返回的公共部分：code 为0表示成功，msg 为提示信息，detail 为附加信息（如升级地址）。
 * 子类声明各自的 result。
 */
public class BaseResult {

    public int code;
    public String msg;
    public String detail;

    /**
     * 将返回的json解析为当前类型（子类）的对象
     */
    public Object parserT(String json) {
        return new Gson().fromJson(json, getClass());
    }
}
