/*
 * Lists overdue loan records for the logged-in user in a pull-to-refresh list. onCreate binds the
 * views and prepares the adapter and progress view, then pressBtn builds params and calls
 * queryLoanDetail; a pull-down refresh repeats the same request. The onSuccess method of
 * baseCallback checks recode and routes to success, logintimeout or error, and each of these stops
 * the refresh spinner. A login timeout opens LoginActivity for a result, and a returning result
 * code of 2 clears a cached entry and rebuilds the screen so the query runs again.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.melriza.appcommon.AppCommonConstant;
import com.melriza.appcommon.view.OnRefreshListener;
import com.melriza.appcommon.view.ProgressView;
import com.melriza.appcommon.view.SwipeToLoadLayout;
import com.melriza.okgo.OkGo;
import com.melriza.okgo.cache.CacheManager;
import com.melriza.okgo.cache.CacheMode;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseArrayCallback;
import com.melriza.ybgjj.helper.NetworkApi;
import com.melriza.ybgjj.model.AccountModelImp;
import com.melriza.ybgjj.model.entity.LoanListEntity;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.activity.user.LoginActivity;
import com.melriza.ybgjj.ui.adapter.OverDueAdapter;
import com.melriza.ybgjj.util.LogUtil;
import com.melriza.ybgjj.util.StringUtils;
import com.melriza.ybgjj.util.Toaster;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanOverDueActivity extends BaseActivity implements OnRefreshListener {
    private static final String TAG = "AccumulationFundDetail";
    /**
     * Left package-private because the ButterKnife binder in this package assigns these fields
     * directly.
     */
    ListView gjjmxList;
    SwipeToLoadLayout swipeToLoadLayout;
    private JSONObject jsonObject;
    private AccountModelImp accountModel;
    private OverDueAdapter mAdapter;
    private int page = 1;
    private int limits = 10;
    /**
     * Accumulated list shown by the adapter; pressBtn and onRefresh reset it to null, so the next
     * success replaces it instead of merging into it.
     */
    LoanListEntity mAllList;
    private String mStartDate, mEndDate;
    private boolean count = true;
    private int flag;
    LoanListEntity result;

    /**
     * 回调
     */
    private BaseArrayCallback baseCallback = new BaseArrayCallback(LoanOverDueActivity.this, false) { //异步回调
        @Override
        public void onSuccess(String body, Call call, Response response) {
            LogUtil.json(TAG, body);
            try {
                JSONObject object = new JSONObject(body);
                String msg = object.optString("msg");
                String recode = object.optString("recode");
                LogUtil.i(TAG, "onSuccess: totalpage ===" + object.optString("totalpage") + "totalnum===" + object.optString("totalnum"));

                // A success recode with no result array is passed on as null, which success treats
                // as no more data and answers by clearing the adapter.
                if (AppCommonConstant.SUCCESS.equals(recode)) {
                    if (object.optJSONArray("result") != null) {
                        success(body, msg);
                    } else {
                        success(null, msg);
                    }
                } else if (StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT1, recode) || StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT2, recode)) { //任意页面需要重新登录，跳转到登录页面，登录后再返回当前页面并刷新
                    // Rolls the page counter back by one, never below 1, matching the rollback in
                    // success and error.
                    if (page > 1) page -= 1;
                    if (mProgressView.isShowing()) {
                        mProgressView.hide();
                    }
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                    Toaster.show(msg);
                    logintimeout();
                } else {
                    if (page > 1) page -= 1;
                    if (mProgressView.isShowing()) {
                        mProgressView.hide();
                    }
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                    Toaster.show(msg);
                    error(msg);
                }

            } catch (JSONException e) {
                // A body that is not valid JSON only dismisses the progress view and stops
                // refreshing; neither success nor error runs, so the list keeps its current
                // contents.
                if (mProgressView.isShowing()) {
                    mProgressView.dismiss();
                }
                swipeToLoadLayout.setRefreshing(false);
                e.printStackTrace();
            }

        }

        @Override
        public void success(String response, String msg) {
            super.success(response, msg);
            swipeToLoadLayout.setRefreshing(false);
            if (mProgressView != null) {
                mProgressView.dismiss();
            }
            if (response != null) {
                // Parsed with Gson into LoanListEntity; a response whose result list is empty
                // shows the no-data toast and still goes through the merge and setdata.
                result = new Gson().fromJson(response, LoanListEntity.class);
                if (result.getResult().size() == 0) {
                    if (page > 1) page -= 1;
                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                }
                if (mAllList == null) {
                    mAllList = result;
                    LogUtil.i(TAG, "success: " + mAllList.getResult().size());
                } else {
                    // A later response is inserted at index 0, ahead of the records already held,
                    // so it appears at the top of the list.
                    mAllList.getResult().addAll(0, result.getResult());
                    LogUtil.i(TAG, "success: " + mAllList.getResult().size());
                }
                setdata();
            } else {
                if (page > 1) page -= 1;
                Toaster.show("没有更多数据了");
                mAdapter.clear();
            }

        }

        @Override
        public void logintimeout() {
            super.logintimeout();
            if (mProgressView != null) {
                mProgressView.dismiss();
            }
            swipeToLoadLayout.setRefreshing(false);
            Intent intent = new Intent(activity, LoginActivity.class);
            // Request code 1 goes to LoginActivity; onActivityResult does not check it and reacts
            // only to result code 2.
            startActivityForResult(intent, 1);
        }

        @Override
        public void error(String errcode) {
            super.error(errcode);
            mAdapter.clear();
            if (page > 1) page -= 1;
            swipeToLoadLayout.setRefreshing(false);
            if (mProgressView != null) {
                mProgressView.dismiss();
            }
            LogUtil.i("123", "error: " + errcode);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accfound_detail_new);
        ButterKnife.bind(this);
        activity = this;

        setTitle("逾期查询");
        setLeftBtnVisible();
        setRightBtnVisible();
        initDate();
        initView();
        pressBtn();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any OkGo requests tagged with this activity, so a response arriving after
        // destruction does not reach callbacks that touch its views.
        OkGo.getInstance().cancelTag(LoanOverDueActivity.this);
        super.onDestroy();
    }

    private void initView() {
        // Sets the inherited buzType before pressBtn runs, because addParams reads it; initView
        // must therefore stay ahead of pressBtn in onCreate.
        buzType = "5077";
        accountModel = new AccountModelImp();
        mAdapter = new OverDueAdapter(this);
        gjjmxList.setAdapter(mAdapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        // With the load-more footer off, the swipe layout triggers only onRefresh.
        swipeToLoadLayout.setLoadMoreEnabled(false); //关闭加载更多页脚
        mProgressView = new ProgressView(LoanOverDueActivity.this);
    }


    // 给接口封装参数
    public void addParams() {
        jsonObject = new JSONObject();
        params.put("buzType", buzType);
        // getCertinum yields the number in encrypted form, and the NetworkApi AES helper decrypts
        // it before it goes into params.
        params.put("certinum", NetworkApi.getInstance().getAes().decrypt(getCertinum()));
        setPublicParams();
    }


    private void pressBtn() {
        //从接口获取数据
        mAllList = null;
        addParams();
        mProgressView = new ProgressView(LoanOverDueActivity.this);
        mProgressView.show();
        accountModel.queryLoanDetail(LoanOverDueActivity.this, CacheMode.NO_CACHE, params, baseCallback);
    }

    private void setdata() {
        mAdapter.setList(mAllList); //完成对array的添加和对listView的更新
    }


    // 下拉刷新
    @Override
    public void onRefresh() {
        // Clears the accumulated list and resets the page before rebuilding params, so the
        // response replaces the screen contents instead of merging with them.
        mAllList = null;
        page = 1;
        addParams();
        accountModel.queryLoanDetail(LoanOverDueActivity.this, CacheMode.NO_CACHE, params, baseCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2) {
            // Removes the queryLoanInfo entry from the OkGo cache, then rebuilds the activity: it
            // calls recreate on Honeycomb and later, and otherwise finishes and restarts with the
            // same intent, which reruns onCreate and the query.
            CacheManager.INSTANCE.remove("queryLoanInfo");
            // 重复登录成功再跳回，有些页面需要刷新，：以下是刷新代码
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();
            } else {
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        OkGo.getInstance().cancelTag(LoanOverDueActivity.this);
        super.onBackPressed();
    }

}
