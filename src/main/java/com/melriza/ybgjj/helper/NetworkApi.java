/*
 * Signs and sends OkGo requests from one shared instance. A caller first passes its parameters to
 * setHeadParams, which stores a comma-separated key list and a key=value query string in instance
 * fields. Each send method then adds the key list as the headpara header and an RSA-signed MD5 of
 * the query string as headparaMD5. Because these fields live on the singleton, the most recent
 * setHeadParams call applies to whichever request is sent next. Session ids from login headers are
 * stored through SPTools and rebuilt as a cookie string by getSessionCookie.
 */
package com.melriza.ybgjj.helper;

import android.content.Context;
import android.util.Base64;

import com.melriza.okgo.OkGo;
import com.melriza.okgo.cache.CacheMode;
import com.melriza.okgo.callback.StringCallback;
import com.melriza.okgo.cookie.store.PersistentCookieStore;
import com.melriza.okgo.request.GetRequest;
import com.melriza.okgo.request.PostRequest;
import com.melriza.ybgjj.BaseApplication;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.util.AES;
import com.melriza.ybgjj.util.EncryptionByMD5;
import com.melriza.ybgjj.util.LogUtil;
import com.melriza.ybgjj.util.RSAEncrypt;
import com.melriza.ybgjj.util.SPTools;

import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 分装网络请求逻辑的统一管理类
 * <p>
 * 使用okgo框架
 */


public class NetworkApi {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile NetworkApi instance;
    public String HEADPARA;
    public String HEADPARAMD5;
    private AES aes;
    /**
     * These keep their content from the last non-empty setHeadParams call; three send methods read
     * head for logging, so such a call must come before them.
     */
    private StringBuffer head, param;

    public static NetworkApi getInstance() {
        if (instance == null) {
            synchronized (NetworkApi.class) {
                if (instance == null) {
                    instance = new NetworkApi();
                }
            }
        }
        return instance;
    }






    public AES getAes() {
        // Builds a new AES object on every call and keeps only the latest one in the field.
        aes = new AES();
        return aes;
    }


    private static final int GET = 0;
    private static final int POST = 1;
    /**
     * 10 * 60 * 1000 = 600,000 ms and 12 * 60 * 60 * 1000 = 43,200,000 ms, both well within int
     * range.
     */
    private static final int CACHETIME_SHORT = 10 * 60 * 1000;     //短缓存10分钟
    private static final int CACHETIME_LONG = 12 * 60 * 60 * 1000;  //长缓存12小时

    /**
     * 组装参数 MD5
     *
     * @param params 请求参数
     */
    public void setHeadParams(Map<String, String> params) {
        // Both strings are reset to empty first, so a null or empty map gives empty headers while
        // head and param keep their previous content.
        HEADPARA = new String();
        HEADPARAMD5 = new String();
        if (params != null && !params.isEmpty()) {
            head = new StringBuffer();
            param = new StringBuffer();
            for (Map.Entry<String, String> m : params.entrySet()) {
                head.append("&" + m.getKey() + "=" + m.getValue());
                param.append("," + m.getKey());
            }
            // Each entry adds a leading separator, which substring(1) drops; entries a=1 and b=2
            // give HEADPARA "a,b" and HEADPARAMD5 "a=1&b=2", in the map's iteration order.
            HEADPARA = param.toString().substring(1, param.length());
            HEADPARAMD5 = head.toString().substring(1, head.length());
        }
    }


    /**
     * 组装参数 参数MD5后用私钥签名
     *
     * @param headparaMD5
     */
    private String EncodeHeadparaMD5(String headparaMD5) {
        // The MD5 helper returns a string, and that string's bytes are signed with the private key
        // loaded from a string resource.
        byte[] result = EncryptionByMD5.getMD5(headparaMD5.getBytes()).getBytes();
        byte[] sign = RSAEncrypt.encryptPrivateSignature(RSAEncrypt.loadPrivateKey(BaseApplication.getInstance().getString(R.string.rsa_private_key)), result);
        // Base64.DEFAULT inserts line breaks, which are stripped so the signature fits in a single
        // header value.
        return Base64.encodeToString(sign, Base64.DEFAULT).replaceAll("\n", "");
    }

    /**
     * 内部检查session的cookie,登陆后保存
     *
     * @param response 登陆成功返回的响应头
     */
    public final void checkSessionCookie(Context context, Headers response) {
        // Only the first Set-Cookie value is used: for "JSESSIONID=abc; Path=/", the text before
        // the first semicolon is split on "=", and "abc" is saved under JSESSIONID.
        if (response.toString().contains("Set-Cookie")) {
            String cookieStr = response.get("Set-Cookie");
            if (cookieStr.length() > 0) {
                String Session = cookieStr.split(";")[0].split("=")[1];
                SPTools.put(context, "JSESSIONID", Session);
            }

        }
    }

    public final String getSessionCookie() {

        // Returns "JSESSIONID=abc" for a stored id, or the empty string when none has been saved.
        String sessionId = (String) SPTools.get("JSESSIONID", "");
        if (sessionId.length() > 0) {
            return "JSESSIONID=" + sessionId;
        } else {
            return sessionId;
        }
    }


    /**
     * post方式远程访问json报文
     */
    public void postVisitNet(Context context, String url, Map<String, String> params,
                             BaseCallback callback) {
        String logtag = context.getClass().getSimpleName();
        // Each call installs a new PersistentCookieStore on the shared OkGo instance so that
        // stored cookies go out with the request.
        OkGo.getInstance().setCookieStore(new PersistentCookieStore());//使用本地的cookies缓存,打开后cookies会自动传走
        PostRequest request = OkGo.post(url);
        // The request is tagged with the context and carries both signature headers built from the
        // last setHeadParams call.
        request.headers("headpara", HEADPARA)
                .headers("headparaMD5", EncodeHeadparaMD5(HEADPARAMD5))
                .tag(context)
                .params(params)
                .execute(callback);
    }

    /**
     * post方式提交json报文及参数
     */
    public void postVisitNetjosn(final Context context, String url, Map<String, String> params,
                                 final BaseCallback callback, JSONObject jsonObject4LoginActivity) {
        LogUtil.p(context.getClass().getSimpleName(), url,
                HEADPARA, EncodeHeadparaMD5(HEADPARAMD5), params.toString(), head.toString().substring(1, head.length()));

        OkGo.getInstance().setCookieStore(new PersistentCookieStore());//使用本地的cookies缓存,打开后cookies会自动传走
        PostRequest request = OkGo.post(url);
        // Sends the JSON object as the request body alongside the form params.
        request.headers("headpara", HEADPARA)
                .headers("headparaMD5", EncodeHeadparaMD5(HEADPARAMD5))
                .tag(context)
                .upJson(jsonObject4LoginActivity)
                .params(params)
                .execute(callback);
    }


    public void visitNetWithCache(Context context, CacheMode cacheMode, String url, Map<String, String> params,
                                  String cacheKey, StringCallback callback) {

        LogUtil.p(context.getClass().getSimpleName(), url,
                HEADPARA, EncodeHeadparaMD5(HEADPARAMD5), params.toString(), head.toString().substring(1, head.length()));
        OkGo.getInstance().setCookieStore(new PersistentCookieStore());//使用本地的cookies缓存
        GetRequest getRequest = OkGo.get(url);
        // Read, connect and write timeouts are each 30 * 1000 = 30,000 ms. cacheMode decides
        // whether a body cached under cacheKey is delivered through onCacheSuccess, and entries
        // expire after CACHETIME_SHORT.
        getRequest
                .tag(context)
                .readTimeOut(30 * 1000)
                .connTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .headers("headpara", HEADPARA)
                .headers("headparaMD5", EncodeHeadparaMD5(HEADPARAMD5))
                .params(params)
                .cacheKey(cacheKey)
                .cacheMode(cacheMode)
                .cacheTime(CACHETIME_SHORT)
                .execute(callback);
    }

    /**
     * 调用长久缓存的数据
     *
     * @param context
     * @param cacheMode
     * @param url
     * @param params
     * @param cacheKey
     * @param callback
     */
    public void visitNetWithCacheLong(Context context, CacheMode cacheMode, String url, Map<String, String> params,
                                      String cacheKey, StringCallback callback) {

        LogUtil.p(context.getClass().getSimpleName(), url,
                HEADPARA, EncodeHeadparaMD5(HEADPARAMD5), params.toString(), head.toString().substring(1, head.length()));
        OkGo.getInstance().setCookieStore(new PersistentCookieStore());//使用本地的cookies缓存
        GetRequest getRequest = OkGo.get(url);
        // Same as visitNetWithCache, except that cached entries last CACHETIME_LONG, twelve hours
        // instead of ten minutes.
        getRequest
                .tag(context)
                .readTimeOut(30 * 1000)
                .connTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .headers("headpara", HEADPARA)
                .headers("headparaMD5", EncodeHeadparaMD5(HEADPARAMD5))
                .params(params)
                .cacheKey(cacheKey)
                .cacheMode(cacheMode)
                .cacheTime(CACHETIME_LONG)
                .execute(callback);
    }
}
