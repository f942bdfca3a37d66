/*
 * Stores values in SharedPreferences: Booleans as booleans and anything else as its toString().
 * get reads only strings, from share_data, through the application context.
 */
package com.melriza.ybgjj.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melriza.ybgjj.BaseApplication;

/**
 * SharedPreferences 工具：用户信息存放在 share_data 文件中（注销时 clear 清空），
 * 也可指定文件名（如 isFirst）。
 */
public class SPTools {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        put(context, FILE_NAME, key, value);
    }

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Numbers become strings (5 is stored as "5"), and a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk later, so a get right
        // afterwards already sees the new value.
        editor.apply();
    }

    /** 读取 share_data 中的字符串 */
    public static Object get(String key, Object defaultValue) {
        // defaultValue must be a String or null. A key stored as a Boolean makes getString throw
        // ClassCastException.
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                .getString(key, (String) defaultValue);
    }

    /** 清空用户信息 */
    public static void clear(Context context) {
        // Only share_data is cleared; other files, such as isFirst, are kept.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
