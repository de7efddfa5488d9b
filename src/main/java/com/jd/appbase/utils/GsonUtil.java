/*
 * Converts objects to and from JSON through one shared Gson instance; jsonToList needs a Type that
 * carries the element type, such as one from Gson's TypeToken, since a plain List class would lose
 * it.
 */
package com.jd.appbase.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Json 与对象互转
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T jsonToObject(Class<T> clazz, String json) {
        return gson.fromJson(json, clazz);
    }

    public static <T> List<T> jsonToList(Type type, String json) {
        return gson.fromJson(json, type);
    }
}
