/*
 * Short logging front end under one fixed tag, switched by LOG_DEBUG: d and i both go through
 * LogUtil.i, while w and e call Android's Log directly.
 */
package com.melriza.ybgjj.util;

import android.util.Log;

public class L {
	
	public static final String TAG = "ArnoLog";
	public static final boolean LOG_DEBUG = true;

	public static void d(String msg) {
		if (LOG_DEBUG) {
			LogUtil.i(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (LOG_DEBUG) {
			LogUtil.i(TAG, msg);
		}
	}

	public static void w(String msg) {
		if (LOG_DEBUG) {
			Log.w(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (LOG_DEBUG) {
			Log.e(TAG, msg);
		}
	}
}
