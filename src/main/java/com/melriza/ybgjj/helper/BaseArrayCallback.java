/*
 * Parses each OkGo string response as a JSON envelope with results, msg and recode fields and
 * routes it to one of three overridable hooks. When isshow is set, onBefore creates and shows a
 * progress view and onAfter dismisses it. The first cached body goes through the same onSuccess
 * path. Network failures are reported by a toast or by NetErrorTools, depending on connectivity.
 */
package com.melriza.ybgjj.helper;

import android.content.Context;

import com.melriza.appcommon.AppCommonConstant;
import com.melriza.appcommon.view.ProgressView;
import com.melriza.okgo.callback.StringCallback;
import com.melriza.okgo.request.BaseRequest;
import com.melriza.ybgjj.util.LogUtil;
import com.melriza.ybgjj.util.NetErrorTools;
import com.melriza.ybgjj.util.StringUtils;
import com.melriza.ybgjj.util.Toaster;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * object类型 方便验证的回调
 */
public abstract class BaseArrayCallback extends StringCallback {
    private Context context;
    private ProgressView mProgressView;
    /**
     * Both onBefore and onAfter read this flag, and the view is only created when it is true, so
     * it should keep one value for the whole request.
     */
    public boolean isshow = true;
    /**
     * Set once the first cached body has been delivered, so later cache hits on this same callback
     * object are ignored.
     */
    private boolean isInitCache;

    public BaseArrayCallback(Context context) {//默认显示
        this.context = context;
    }

    public BaseArrayCallback(Context context, boolean isshow) {//显不显示dialog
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
        // With no connection the user gets a fixed message; otherwise the exception goes to
        // NetErrorTools to decide what to show.
        if (!NetErrorTools.isNetWork(context)) {
            Toaster.show("网络不可用,请检查是否连网！");
        } else {
            NetErrorTools.onError(context, e);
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
        LogUtil.json(context.getClass().getSimpleName(), body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            String results = jsonObject.optString("results");
            String msg = jsonObject.optString("msg");
            String recode = jsonObject.optString("recode");
            // A recode equal to SUCCESS passes the raw results string to success; either timeout
            // code shows msg and calls logintimeout; any other code shows msg and passes it to
            // error.
            if (AppCommonConstant.SUCCESS.equals(recode)) {
                if (results != null) {
                    success(results, msg);
                } else {
                    success(null, msg);
                }
            } else if (StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT1, recode) || StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT2, recode)) {
                Toaster.show(msg);
                logintimeout();
            } else {
                Toaster.show(msg);
                error(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            error(e.getMessage());
        }

    }

    public void error(String msg) {
    }

    public void success(String results, String msg) {
    }

    public void logintimeout() {

    }

    private void initDialog() {
        mProgressView = new ProgressView(context);
    }
}
