/*
 * Wraps one shared Gson instance to parse JSON into an object of a given class or into a List of
 * that class.
 */
package com.melriza.ybgjj.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson 解析：对象与对象数组 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getObjects(String json, Class<T> cls) {
        // getParameterized builds List<cls> at run time, so the elements become cls instances
        // rather than maps.
        return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
