/*
 * Request description with URL, JSON body, method code and form parameters; url, json and method
 * are public fields set directly, while parameters go through putParam.
 */
package com.jd.appbase.network;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网络请求实体：请求地址、业务json、请求方式（见 Method）及表单参数
 */
public class RequestEntity {

    public String url;
    public JSONObject json;
    public int method;
    /**
     * LinkedHashMap keeps parameters in the order putParam added them; putting an existing key
     * replaces its value but keeps its position.
     */
    private Map<String, String> params = new LinkedHashMap<String, String>();

    public RequestEntity(String url, JSONObject json) {
        this.url = url;
        this.json = json;
    }

    /**
     * json 为对象序列化后的字符串；无法解析时按空对象处理
     */
    public RequestEntity(String url, String json) {
        this.url = url;
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            this.json = new JSONObject();
        }
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        // Returns the live map, so changes made by the caller affect this request.
        return params;
    }

    @Override
    public String toString() {
        // The JSON body is left out of this string.
        return "RequestEntity{url=" + url + ", method=" + method + ", params=" + params + "}";
    }
}
