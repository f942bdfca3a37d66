/*
 * Implements IUserModel by forwarding calls to the NetworkApi singleton. The url-taking methods
 * post the caller's map to the caller's url through postVisitNet with no caching. Of the cached
 * queries, news, branch list and the first business query go through visitNetWithCacheLong, while
 * shake and current branch list go through visitNetWithCache, each with a fixed endpoint, the
 * caller's CacheMode and a string label. buildQueryList posts to a fixed endpoint without caching,
 * and results reach the caller only through its callback.
 */
package com.melriza.ybgjj.model;

import android.content.Context;

import com.melriza.okgo.cache.CacheMode;
import com.melriza.okgo.callback.StringCallback;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.helper.NetworkApi;
import com.melriza.ybgjj.model.entity.UserEntity;

import java.util.Map;

/**
 * No forwarding method reads instance state, so calls can be made in any order by any caller
 * holding a Context.
 */
public class UserModelImp implements IUserModel {

    private UserEntity userEntity;

    /**
     * 注册
     */
    @Override
    public void register(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback) {
        // The url comes from the caller, so this class adds no endpoint knowledge; the eight
        // methods below follow the identical pattern.
        NetworkApi.getInstance().postVisitNet(context, url,
                paramsMap, baseCallback);
    }

    @Override
    public void getface(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback) {
        NetworkApi.getInstance().postVisitNet(context, url,
                paramsMap, baseCallback);
    }

    @Override
    public void facelogin(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback) {
        NetworkApi.getInstance().postVisitNet(context, url,
                paramsMap, baseCallback);
    }

    @Override
    public void imagecode(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback) {
        NetworkApi.getInstance().postVisitNet(context, url,
                paramsMap, baseCallback);
    }

    @Override
    public void retersier(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback) {
        NetworkApi.getInstance().postVisitNet(context, url,
                paramsMap, baseCallback);
    }

    @Override
    public void login(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback) {
        NetworkApi.getInstance().postVisitNet(context, url,
                paramsMap, baseCallback);
    }

    @Override
    public void checkPassLogin(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback) {
        NetworkApi.getInstance().postVisitNet(context, url,
                paramsMap, baseCallback);
    }

    @Override
    public void getCheckCode(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback) {
        NetworkApi.getInstance().postVisitNet(context, url,
                paramsMap, baseCallback);
    }

    @Override
    public void yjfk(Context context, String url, Map<String, String> paramsMap, BaseCallback baseCallback) {
        NetworkApi.getInstance().postVisitNet(context, url,
                paramsMap, baseCallback);
    }

    @Override
    public void getNewsList(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback) {
        // Calls visitNetWithCacheLong, unlike shake and getCurrentBranchList; how that path
        // differs from visitNetWithCache is defined by NetworkApi.
        NetworkApi.getInstance().visitNetWithCacheLong(context, cacheMode, "https://service.example/YDAPP/appapi70001.json",
                paramsMap, "getNewsList", callback);
    }

    @Override
    public void shake(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback) {
        NetworkApi.getInstance().visitNetWithCache(context, cacheMode, "https://service.example/YDAPP/appapi70007.json",
                paramsMap, "shake", callback);
    }

    @Override
    public void getCurrentBranchList(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback) {
        // Uses the same endpoint as getBranchList but its own label and visitNetWithCache, so
        // equal parameters still take two different NetworkApi paths.
        NetworkApi.getInstance().visitNetWithCache(context, cacheMode, "https://service.example/YDAPP/appapi10101.json",
                paramsMap, "getCurrentBranchList", callback);
    }

    @Override
    public void getBranchList(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback) {
        NetworkApi.getInstance().visitNetWithCacheLong(context, cacheMode, "https://service.example/YDAPP/appapi10101.json",
                paramsMap, "getBranchList", callback);
    }

    @Override
    public void businessQueryFirst(Context context, CacheMode cacheMode, Map<String, String> paramsMap, BaseCallback baseCallback) {
        // The label passed is "getBusinessList" rather than the method's own name, and a
        // BaseCallback travels through the cached path here.
        NetworkApi.getInstance().visitNetWithCacheLong(context, cacheMode, "https://service.example/YDAPP/appapi90501.json",
                paramsMap, "getBusinessList", baseCallback);
    }

    @Override
    public void businessQuerySecond(Context context, CacheMode cacheMode, Map<String, String> paramsMap, BaseCallback baseCallback) {

    }

    @Override
    public void businessQueryDetail(Context context, CacheMode cacheMode, Map<String, String> paramsMap, BaseCallback baseCallback) {

    }

    /**
     * 查询余额
     */
    @Override
    public void buildQueryList(Context context, CacheMode cacheMode, Map<String, String> paramsMap, BaseCallback baseCallback) {
        // The cacheMode argument is not passed on; the balance query always posts through
        // postVisitNet.
        NetworkApi.getInstance().postVisitNet(context, "https://service.example/YDAPP/business/appapi700006.json",
                paramsMap, baseCallback);
    }
}
