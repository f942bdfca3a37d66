/*
 * Converts between JSON text and objects with Gson, writing null fields out as empty strings.
 */
package com.melriza.ybgjj.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

	/**
	 * The bean argument only supplies its runtime class as the target type; a new object is
	 * returned and bean itself is not filled.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T stringToObject(String strJson, T bean) {
		Gson gson = new GsonBuilder().serializeNulls().create();
		return (T) gson.fromJson(strJson, bean.getClass());
	}

	public static <T> String objectToString(T bean) {
		Gson gson = new GsonBuilder().serializeNulls().create();
		String jsonStr = gson.toJson(bean);
		if(TextUtils.isEmpty(jsonStr)) {
			return "";
		}
		return jsonStr.replaceAll(":null", ":\"\"");
	}
}
