/*
 * Builds, signs and sends requests to the app's backend and routes the replies. SaveAll stores a
 * JSON map of common parameters; both request methods read it back, add the encrypted user id and
 * the business type, and pass it to GetHeaderMd5, whose key list and signature become two headers.
 * The map, the caller's key_value pairs and the JSON of ybmessage then become body parameters:
 * RequstDataBussiness posts them and RequstDataQuery sends a GET. A progress ring covers each
 * request, and only replies whose recode equals App_Parmer.SUCESS reach the AppCallBack; other
 * replies show the server's msg as a toast.
 */
package com.melriza.ybgjj;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.melriza.appcommon.view.ProgressView;
import com.melriza.ybgjj.helper.NetworkApi;
import com.melriza.ybgjj.model.entity.App_Success;
import com.melriza.ybgjj.util.EncryptionByMD5;
import com.melriza.ybgjj.util.NetCommonCallBack;
import com.melriza.ybgjj.util.RSAEncrypt;
import com.melriza.ybgjj.util.SPTools;
import com.melriza.ybgjj.util.ToastUtils;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

public class App_Method {
    /**
     * Log tag for every parameter, error and reply line written below.
     */
    public static String TAG = "App_Method";

    /**
     * APP业务请求数据接口
     * @param context
     * @param url
     * @param key_value 主参数
     * @param ybmessage 业务参数json
     * @param callBack
     */
    public static void RequstDataBussiness(final Context context, String url, Map<String,String> key_value,
                                           Map<String,String> ybmessage, final AppCallBack callBack)
    {
        //显示进度环
        final ProgressView mProgressView = new ProgressView(context);
        // Shown before any work; it is dismissed in onError, onFinished and both branches of
        // onSuccess, so every outcome closes it.
        mProgressView.show();
        //2读取公共参数
        String saveparmer = (String)SPTools.getNeverClear(context, App_Parmer.save_all, "");
        Gson gson = new Gson();
        Map<String, String> pub_map = gson.fromJson(saveparmer, Map.class);
        //3set
        pub_map.put(App_Parmer.userId, NetworkApi.getInstance().getAes().encrypt(
                       (String)SPTools.get(App_Parmer.userId, "")));
        // buzType is copied out of key_value so that it is part of the signed header data as well
        // as the body.
        pub_map.put(App_Parmer.buzType, key_value.get(App_Parmer.buzType));
        //3.1求头参数MD5
        String[] header_body  = GetHeaderMd5(pub_map);
        //4实例化
        final RequestParams params = new RequestParams(url);
        //4.1头参数MD5
        params.addHeader("headpara", header_body[0]);
        // headpara carries the comma-joined key names and headparaMD5 the signature over the
        // key=value pairs, both built from one pass over pub_map.
        params.addHeader("headparaMD5", header_body[1]);
        //5添加参数
        //5.1公共参数
        for (Map.Entry<String, String> entry : pub_map.entrySet())
            params.addBodyParameter(entry.getKey(), entry.getValue());
        //5.2参数
        for (Map.Entry<String, String> entry : key_value.entrySet())
            params.addBodyParameter(entry.getKey(), entry.getValue());
        //5.3业务参数json
        params.addBodyParameter(App_Parmer.ybmapMessage, new Gson().toJson(ybmessage));
        //打印
        Log.v(TAG, "公共参数:" + new Gson().toJson(pub_map));
        Log.v(TAG, "ybmess参数:" + new Gson().toJson(ybmessage));
        Log.v(TAG, "keyvalue参数:" + new Gson().toJson(key_value));
        for (int i=0; i<params.getQueryStringParams().size(); i++)
            Log.v(TAG, "参数All:" + i + ":" + params.getQueryStringParams().get(i).toString());
        x.http().post(params, new NetCommonCallBack<String>(){
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mProgressView.dismiss();
                Log.v(TAG, "Error:" + ex.toString());
                // Errors are told apart only by the exception text; any error other than a connect
                // failure or a socket timeout is only logged, with no toast.
                if(ex.toString().indexOf("ConnectException") > -1)
                    ToastUtils.showShort(x.app(),"请检查网络设置!");
                else if(ex.toString().indexOf("SocketTimeoutException") > -1)
                    ToastUtils.showShort(x.app(),"请求服务器超时!");
            }
            @Override
            public void onFinished()
            {
                super.onFinished();
                // onFinished runs after either success or error, so this dismiss closes the ring
                // even when onSuccess is never reached.
                mProgressView.dismiss();
            }
            @Override
            public void onSuccess(String result) {
                //获取sessionid
                DbCookieStore instance = DbCookieStore.INSTANCE;
                List<HttpCookie> cookies = instance.getCookies();
                // The cookies from the xUtils store are passed on for session handling after each
                // POST; the GET path in RequstDataQuery skips this step.
                NetworkApi.getInstance().checkSessionCookieXutits(context, cookies);
                Log.v(TAG, "Success:" + result);
                App_Success success = new Gson().fromJson(result, App_Success.class);
                // recode must equal "000000" exactly; any other code, for example "999999", goes
                // to the else branch and the callback is not called.
                if (success.getRecode().equals(App_Parmer.SUCESS)) {
                    mProgressView.dismiss();
                    callBack.CallBackString(result);
                } else {
                    mProgressView.dismiss();
                    ToastUtils.showLong(context, success.getMsg());
                }
            }
        });
    }

    /**
     * APP业务请求数据接口
     * @param context
     * @param url
     * @param key_value 主参数
     * @param ybmessage 业务参数json
     * @param callBack
     */
    public static void RequstDataQuery(final Context context, String url, Map<String,String> key_value,
                                           Map<String,String> ybmessage, final AppCallBack callBack)
    {
        //显示进度环
        final ProgressView mProgressView = new ProgressView(context);
        mProgressView.show();
        //2读取公共参数
        String saveparmer = (String)SPTools.getNeverClear(context, App_Parmer.save_all, "");
        Gson gson = new Gson();
        Map<String,String> pub_map = gson.fromJson(saveparmer, Map.class);
        //3set
        pub_map.put(App_Parmer.userId, NetworkApi.getInstance().getAes().encrypt(
                    (String)SPTools.get(App_Parmer.userId,"")));
        pub_map.put(App_Parmer.buzType, key_value.get(App_Parmer.buzType));
        //3.1求头参数MD5
        String[] header_body  = GetHeaderMd5(pub_map);
        //4实例化
        final RequestParams params = new RequestParams(url);
        //4.1头参数MD5
        params.addHeader("headpara", header_body[0]);
        params.addHeader("headparaMD5", header_body[1]);
        //5添加参数
        //5.1公共参数
        for (Map.Entry<String, String> entry : pub_map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        //5.2参数
        for (Map.Entry<String, String> entry : key_value.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        //5.3业务参数json
        params.addBodyParameter(App_Parmer.ybmapMessage, new Gson().toJson(ybmessage));
        //打印
        Log.v(TAG, "公共参数:" + new Gson().toJson(pub_map));
        Log.v(TAG, "ybmess参数:" + new Gson().toJson(ybmessage));
        Log.v(TAG, "keyvalue参数:" + new Gson().toJson(key_value));
        for(int i=0; i<params.getQueryStringParams().size(); i++)
           Log.v(TAG, "参数All:" + i + ":" + params.getQueryStringParams().get(i).toString());

        // Same request as above but sent as a GET, with the same error handling and no session
        // cookie check on success.
        x.http().get(params, new NetCommonCallBack<String>()
        {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mProgressView.dismiss();
                Log.v(TAG, "Error:" + ex.toString());
                if(ex.toString().indexOf("ConnectException") > -1)
                    ToastUtils.showShort(x.app(),"请检查网络设置!");
                else if(ex.toString().indexOf("SocketTimeoutException") > -1)
                    ToastUtils.showShort(x.app(),"请求服务器超时!");
            }
            @Override
            public void onFinished()
            {
                super.onFinished();
                mProgressView.dismiss();
            }
            @Override
            public void onSuccess(String result) {
                App_Success success = new Gson().fromJson(result, App_Success.class);
                if (success.getRecode().equals(App_Parmer.SUCESS)) {
                    mProgressView.dismiss();
                    callBack.CallBackString(result);
                } else {
                    mProgressView.dismiss();
                    ToastUtils.showLong(context, success.getMsg());
                }
            }
        });
    }

    /**
     * 回调接口
     */
    public static interface AppCallBack
    {
        /**
         * Receives the raw JSON reply, called only when its recode equals App_Parmer.SUCESS.
         */
        void CallBackString(String result);
    }

    /**
     * 头参数MD5计算
     * @param pub_map
     * @return
     */
    static String[] GetHeaderMd5(Map<String, String> pub_map)
    {
        // Slot 0 gets the key list and slot 1 the signature; a null or empty map returns null
        // instead of the array.
        String[] header_body = new String[2];
        StringBuilder header = new StringBuilder();
        StringBuilder headerMd5 = new StringBuilder();
        if (pub_map != null && pub_map.size() > 0) {
            Iterator iterator =pub_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String,String> entry = (Map.Entry<String,String>)iterator.next();
                // Example: a map iterating as a=1 then b=2 builds ",a,b" and "&a=1&b=2"; both
                // start with a separator that the substring calls below remove.
                header.append("," + entry.getKey());
                headerMd5.append("&" + entry.getKey() + "=" + entry.getValue());
            }
            // substring(1) drops the leading comma, giving "a,b" in the example above.
            header_body[0] = header.toString().substring(1, header.length());
            // The pair string "a=1&b=2" is hashed with MD5, that result's bytes are signed with
            // the RSA private key, and the signature is Base64 encoded; Base64.DEFAULT wraps
            // lines, so the newlines are stripped to keep the header value on one line.
            header_body[1] = Base64.encodeToString(
                     RSAEncrypt.encryptPrivateSignature(
                     RSAEncrypt.loadPrivateKey("PRIVATE_KEY_PLACEHOLDER"),
                     EncryptionByMD5.getMD5(headerMd5.toString().substring
                             (1, headerMd5.length()).getBytes()).getBytes()),
                             Base64.DEFAULT).replaceAll("\n", "");
        }else
            header_body = null;
        return header_body;
    }


    /**
     * 保存整体公共参数JSON
     * @param context
     */
    void SaveAll(Context context)
    {
        // Fixed values identify the centre, user type, device type and channel; appToken, money,
        // original and encryption start empty.
        Map<String,String> params = new HashMap<>();
        params.put("centerId", "00083100"); //中心
        params.put("usertype", "10"); //用户类型
        params.put("deviceType", "2"); //设备类型
        // Device id, version name and IP address come from the application object at the time
        // SaveAll runs.
        params.put("deviceToken", BaseApplication.mApp.getAndroidId()); //设备号
        params.put("currenVersion", BaseApplication.mApp.getVersionName()); //版本号
        params.put("channel", "10"); //渠道
        // appid, appkey and userIdType are stored already AES-encrypted with the same NetworkApi
        // cipher that encrypts userId on each request.
        params.put("appid", NetworkApi.getInstance().getAes().encrypt("APP_ID_PLACEHOLDER"));
        params.put("appkey", NetworkApi.getInstance().getAes().encrypt("APP_KEY_PLACEHOLDER"));
        params.put("appToken", ""); //登录token
        params.put("clientIp", BaseApplication.mApp.getIPAddress(context)); //ip
        params.put("money", "");
        params.put("original",  "");
        params.put("encryption", "");
        params.put("transVersion", "V1.0");
        params.put("userIdType", NetworkApi.getInstance().getAes().encrypt("02"));
        // Stored in never-cleared preferences under save_all, the key both request methods read
        // before every call.
        SPTools.putNeverClear(context, App_Parmer.save_all, new Gson().toJson(params));
    }
}
