/*
 * Shows a short toast through the application context, so callers need no Context of their own.
 */
package com.melriza.ybgjj.util;

import android.widget.Toast;

import com.melriza.ybgjj.BaseApplication;

/** 全局短提示（应用上下文） */
public class Toaster {
    public static void show(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
