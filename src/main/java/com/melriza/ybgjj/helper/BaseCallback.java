/*
 * Uses the same envelope routing as the array variant, but reads the result field, calls an error
 * hook that takes no argument, and tolerates a null context. Logging uses the context's class name
 * or a fixed tag. Connectivity checks fall back to the application instance, and the progress view
 * is built on the application context. onSuccess dismisses the progress view before parsing, and
 * onAfter dismisses it again when the request ends.
 */
package com.melriza.ybgjj.helper;

import android.content.Context;
import android.util.Log;

import com.melriza.appcommon.AppCommonConstant;
import com.melriza.appcommon.view.ProgressView;
import com.melriza.okgo.callback.StringCallback;
import com.melriza.okgo.request.BaseRequest;
import com.melriza.ybgjj.BaseApplication;
import com.melriza.ybgjj.util.LogUtil;
import com.melriza.ybgjj.util.NetErrorTools;
import com.melriza.ybgjj.util.StringUtils;
import com.melriza.ybgjj.util.Toaster;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * string类型 无其他 只剥离出正确情况下的类型
 */
public abstract class BaseCallback extends StringCallback {
    private Context context;
    private ProgressView mProgressView;
    /**
     * Guards onCacheSuccess so that only the first cached body reaches onSuccess.
     */
    private boolean isInitCache;
    public boolean isshow = true;

    public BaseCallback(Context context) {//默认显示
        this.context = context;
    }

    public BaseCallback(Context context, boolean isshow) {//显不显示dialog
        this.context = context;
        this.isshow = isshow;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (isshow) {
            initDialog();
            mProgressView.show();
        }
    }

    @Override
    public void onAfter(String s, Exception e) {
        super.onAfter(s, e);
        if (isshow) mProgressView.dismiss();
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        // A callback made before its fragment is attached has no context.
        Context c = context != null ? context : BaseApplication.getInstance();
        if (!NetErrorTools.isNetWork(c)) {
            Toaster.show("网络不可用,请检查是否连网！");
        } else {
            NetErrorTools.onError(c, e);
        }
    }

    //会前于onsuccess加载缓存
    @Override
    public void onCacheSuccess(String body, Call call) {
        super.onCacheSuccess(body, call);
        if (!isInitCache) {
            onSuccess(body, call, null);//缓存回调没有response,此时response=null
            isInitCache = true;
        }
    }

    @Override
    public void onSuccess(String body, Call call, Response response) {
        // Context is null when the callback was made without one, so the log tag falls back to a
        // fixed string.
        if (context != null) {
            LogUtil.json(context.getClass().getSimpleName(), body);
        } else {
            LogUtil.json("BaseCallBack", body);
        }
        // Closing the dialog here lets it go away before success or error runs, instead of only
        // when onAfter fires.
        if (isshow) mProgressView.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(body);
            String result = jsonObject.optString("result");
            String msg = jsonObject.optString("msg");
            String recode = jsonObject.optString("recode");
            // Only the exact SUCCESS code counts as success; a missing recode becomes an empty
            // string from optString and ends in the error branch unless it matches a timeout code.
            if (AppCommonConstant.SUCCESS.equals(recode)) {
                success(result, msg);
            } else if (StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT1, recode)
                    || StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT2, recode)
            ) {
                Toaster.show(msg);
                logintimeout();
            } else {
                Toaster.show(msg);
                Log.e("TAG","----msg----"+msg);
                error();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            error();
        }

    }

    public void success(String result, String msg) {
    }

    public void error() {
    }

    public void logintimeout() {
    }

    private void initDialog() {
        // Uses the application context rather than the field, so a dialog can be created even when
        // the callback has no context.
        mProgressView = new ProgressView(BaseApplication.getInstance().getApplicationContext());
    }
}
