/*
 * xUtils request callback that reads a JSON envelope from each successful result and turns errors
 * into short toasts; onCancelled and onFinished do nothing.
 */
package com.melriza.ybgjj.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xutils.common.Callback;
import org.xutils.x;

public class NetCommonCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
        Log.i("RESULT================",result.toString());
        // Expects result.toString() to be a JSON object with a head object holding
        // particular_code; if either is missing or of another type, Gson throws here.
        JsonObject jsonObject = new JsonParser().parse(result.toString()).getAsJsonObject();
        JsonObject head_body = jsonObject.get("head").getAsJsonObject();
        String particular_code = head_body.get("particular_code").getAsString();
        // Any code other than "0000" shows the particular_info text as a toast, skipped when that
        // text is empty.
        if(!"0000".equals(particular_code)){
        	String particular_info = head_body.get("particular_info").getAsString();
        	if(!TextUtils.isEmpty(particular_info)){
        		ToastUtils.showShort(x.app(),particular_info);
        	}
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("callBack", "onError:"+ex.toString());
        // Errors are told apart by searching the exception's text for a class name; any other
        // error is only logged.
        if (ex.toString().indexOf("ConnectException")>-1){ToastUtils.showShort(x.app(), "请检查网络设置!");}
        else if (ex.toString().indexOf("SocketTimeoutException")>-1){ToastUtils.showShort(x.app(), "请求服务器超时!");}

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
