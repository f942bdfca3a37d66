// Stand-in for the subset of the OkGo HTTP library that the app calls, built on OkHttp 3.
package com.melriza.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Request parameters in the order they were put. */
public class HttpParams {
    private final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(Map<String, String> params) {
        urlParamsMap.putAll(params);
    }
}
