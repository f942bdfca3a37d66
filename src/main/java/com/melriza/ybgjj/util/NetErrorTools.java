/*
 * Checks for an active network and maps network exceptions to toast messages.
 */
package com.melriza.ybgjj.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetErrorTools {

	public static boolean isNetWork(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// An active network that reports itself unavailable counts as no network.
		if (info != null && info.isAvailable()) {
			return true;
		}
		return false;

	}

	public static void onError(Context context, Exception e) {
		if (null == context || null == e) {
			return;
		}
		// Matches the exact simple class name, so subclasses of these exceptions fall through to
		// the log branch.
		if (e.getClass().getSimpleName().equals("ConnectException")) {
			Toaster.show("无法连接网络!");
		} else if (e.getClass().getSimpleName().equals("SocketTimeoutException")) {
			Toaster.show("网络连接超时!");
		} else {
			Log.e("net_error", e.toString());
		}
	}
}
