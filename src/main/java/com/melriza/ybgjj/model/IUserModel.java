/*
 * Declares user, login and general-information operations, all void and all reporting through a
 * callback. The first nine methods take the endpoint url from the caller along with the parameters
 * and a BaseCallback. The rest take a CacheMode instead of a url and leave the endpoint to the
 * implementation. Among those, the news, shake and branch methods report to a StringCallback,
 * while the business and balance queries use a BaseCallback.
 */
package com.melriza.ybgjj.model;

import android.content.Context;

import com.melriza.okgo.cache.CacheMode;
import com.melriza.okgo.callback.StringCallback;
import com.melriza.ybgjj.helper.BaseCallback;

import java.util.Map;

public interface IUserModel {

    /**
     * In UserModelImp each url-taking method posts the map to the given url through postVisitNet
     * without caching, so these nine differ only by name.
     */
    void register(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback);

    void getface(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback);

    void facelogin(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback);

    void imagecode(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback);

    void retersier(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback);

    void login(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback);

    void checkPassLogin(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback);

    void getCheckCode(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback);

    void yjfk(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback);

    void getNewsList(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback);


    /**
     * 摇一摇
     */
    void shake(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback);

    /**
     * In UserModelImp this shares its endpoint with getBranchList; the two differ in label and in
     * which NetworkApi method they call.
     */
    void getCurrentBranchList(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback);

    /**
     * 网点查询列表
     */
    void getBranchList(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback);

    /**
     * 业务查询第一步 在途业务查询
     */
    void businessQueryFirst(Context context, CacheMode cacheMode, Map<String, String> paramsMap, BaseCallback baseCallback);

    /**
     * 业务查询第二步 在途业务查询
     */
    void businessQuerySecond(Context context, CacheMode cacheMode, Map<String, String> paramsMap, BaseCallback baseCallback);

    /**
     * 业务查询第三步 在途业务查询
     */
    void businessQueryDetail(Context context, CacheMode cacheMode, Map<String, String> paramsMap, BaseCallback baseCallback);

    /**
     * 查询余额
     */
    void buildQueryList(Context context, CacheMode cacheMode, Map<String, String> paramsMap, BaseCallback baseCallback);
}
