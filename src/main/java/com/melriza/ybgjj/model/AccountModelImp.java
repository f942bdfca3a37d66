/*
 * Implements the account and loan query contract by forwarding each call to the shared NetworkApi
 * singleton, with one fixed endpoint per method. The seven query methods pass the caller's
 * CacheMode and a string label through visitNetWithCache. The four methods from
 * queryLoanCalculation on use postVisitNet and pass only the context, endpoint, parameters and
 * callback. The class keeps no state, so calls can come in any order, and results reach the caller
 * only through the callback it supplies.
 */
package com.melriza.ybgjj.model;

import android.content.Context;

import com.melriza.okgo.cache.CacheMode;
import com.melriza.okgo.callback.StringCallback;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.helper.NetworkApi;

import java.util.Map;

/**
 * Request fields come entirely from paramsMap; no method adds, removes or checks a parameter
 * before the map is handed on.
 */
public class AccountModelImp implements IAccountModel {

    @Override
    public void queryAccount(Context context, CacheMode cacheMode, Map<String, String> paramsMap, BaseCallback baseCallback) {
        // queryAccount is the only cached query here that hands a BaseCallback rather than a
        // StringCallback to visitNetWithCache.
        NetworkApi.getInstance().visitNetWithCache(context, cacheMode, "https://service.example/YDAPP/business/appapi00101.json",
                paramsMap, "queryAccount", baseCallback);
    }

    @Override
    public void queryAccountDetail(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback) {
        NetworkApi.getInstance().visitNetWithCache(context, cacheMode, "https://service.example/YDAPP/business/appapi00102.json",
                paramsMap, "queryAccountDetail", callback);
    }

    @Override
    public void queryLoanInfo(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback) {
        NetworkApi.getInstance().visitNetWithCache(context, cacheMode, "https://service.example/YDAPP/business/appapi00201.json",
                paramsMap, "queryLoanInfo", callback);
    }

    @Override
    public void queryDkjbxx(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback) {
        // Passes the label "queryLoanInfo", the same string queryLoanInfo uses, together with its
        // own distinct endpoint.
        NetworkApi.getInstance().visitNetWithCache(context, cacheMode, "https://service.example/YDAPP/business/appapi700024.json",
                paramsMap, "queryLoanInfo", callback);
    }

    @Override
    public void queryLoanList(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback) {
        NetworkApi.getInstance().visitNetWithCache(context, cacheMode, "https://service.example/YDAPP/business/appapi00202.json",
                paramsMap, "queryLoanList", callback);
    }

    @Override
    public void queryLoanDetail(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback) {
        NetworkApi.getInstance().visitNetWithCache(context, cacheMode, "https://service.example/YDAPP/appapi00605.json",
                paramsMap, "queryLoanDetail", callback);
    }

    @Override
    public void queryLoanStep(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback) {
        NetworkApi.getInstance().visitNetWithCache(context, cacheMode, "https://service.example/YDAPP/business/appapi00210.json",
                paramsMap, "queryLoanStep", callback);
    }

    @Override
    public void queryLoanCalculation(Context context, Map<String, String> paramsMap, BaseCallback callback) {
        // No CacheMode or label is passed on this path, so the call goes straight to postVisitNet;
        // the three methods below follow the same shape with other endpoints.
        NetworkApi.getInstance().postVisitNet(context, "https://service.example/YDAPP/appapi00905.json",
                paramsMap, callback);
    }

    @Override
    public void queryLoanCalculationResult(Context context, Map<String, String> paramsMap, BaseCallback callback) {
        NetworkApi.getInstance().postVisitNet(context, "https://service.example/YDAPP/appapi00901.json",
                paramsMap, callback);
    }

    @Override
    public void compareToLoan(Context context, Map<String, String> paramsMap, BaseCallback callback) {
        NetworkApi.getInstance().postVisitNet(context, "https://service.example/YDAPP/appapi00902.json",
                paramsMap, callback);
    }

    @Override
    public void repayPlan(Context context, Map<String, String> paramsMap, BaseCallback callback) {
        NetworkApi.getInstance().postVisitNet(context, "https://service.example/YDAPP/appapi00903.json",
                paramsMap, callback);
    }
}
