/*
 * Declares the account and loan operations a caller can start, each taking an Android Context, a
 * map of string request parameters and a callback that receives the outcome. Methods before
 * queryLoanCalculation also take a CacheMode and report to a StringCallback, except queryAccount,
 * which uses a BaseCallback. The four methods from queryLoanCalculation on take no CacheMode and
 * report to a BaseCallback. None return a value, so results arrive only through the callback.
 */
package com.melriza.ybgjj.model;

import android.content.Context;

import com.melriza.okgo.cache.CacheMode;
import com.melriza.okgo.callback.StringCallback;
import com.melriza.ybgjj.helper.BaseCallback;

import java.util.Map;

/**
 * Implementations decide endpoint and transport; AccountModelImp binds each method to one fixed
 * endpoint.
 */
public interface IAccountModel {
    /**
     * 个人账户信息查询
     */
    void queryAccount(Context context, CacheMode cacheMode, Map<String, String> paramsMap, BaseCallback baseCallback);

    /**
     * 个人账户明细信息查询
     */
    void queryAccountDetail(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback);

    /**
     * 贷款信息查询
     */
    void queryLoanInfo(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback);

    /**
     * 贷款基本信息查询
     */
    void queryDkjbxx(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback);


    /**
     * 还款记录明细
     */
    void queryLoanList(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback);

    /**
     * 贷款信息明细查询
     */
    void queryLoanDetail(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback);

    /**
     * 贷款申请业务流程查询
     */
    void queryLoanStep(Context context, CacheMode cacheMode, Map<String, String> paramsMap, StringCallback callback);


    /**
     * 公积金贷款计算
     */
    void queryLoanCalculation(Context context, Map<String, String> paramsMap, BaseCallback callback);

    /**
     * 商业贷款计算
     */
    void queryLoanCalculationResult(Context context, Map<String, String> paramsMap, BaseCallback callback);

    /**
     * 商业和公积金贷款对比
     */
    void compareToLoan(Context context, Map<String, String> paramsMap, BaseCallback callback);

    /**
     * 一次性还本
     */
    void repayPlan(Context context, Map<String, String> paramsMap, BaseCallback callback);
}
