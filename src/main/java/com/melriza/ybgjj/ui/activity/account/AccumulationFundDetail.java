/*
 * Shows pages of fund account rows for a chosen start and end date in a swipeable list, with the
 * holder's name, ID number and fund number in a list header. onCreate builds the views, then
 * vistNet asks for page 1 and accepts a cached response. The query button, a pull down and
 * load-more ask again without the cache. Before each request, addParams rebuilds the shared params
 * from startDate, endDate, page and limits. Every response goes through baseCallback, which either
 * replaces or extends mAllList and steps page back on failure. A login timeout opens
 * LoginActivity, and result code 2 clears the cache and restarts the screen.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.melriza.appcommon.AppCommonConstant;
import com.melriza.appcommon.view.OnLoadMoreListener;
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
import com.melriza.ybgjj.ui.adapter.AccumDetailAdapter;
import com.melriza.ybgjj.util.LogUtil;
import com.melriza.ybgjj.util.StringUtils;
import com.melriza.ybgjj.util.Toaster;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as its own refresh, load-more, date-set and click listener, so all four
 * kinds of event run through the methods below.
 */
public class AccumulationFundDetail extends BaseActivity implements OnRefreshListener, DatePickerDialog.OnDateSetListener, View.OnClickListener, OnLoadMoreListener {

    private static final String TAG = "AccumulationFundDetail";

    /**
     * The generated view binder fills these two fields during ButterKnife.bind, which is why they
     * are package-private.
     */
    ListView gjjmxList;
    SwipeToLoadLayout swipeToLoadLayout;

    private TextView tv_title1, tv_info1;
    private TextView tv_title2, tv_info2;
    private TextView tv_title3, tv_info3;
    private TextView tv_title4;
    public TextView btn_query;
    /**
     * Holds the page last parsed in success and is only read there.
     */
    LoanListEntity result;
    // 分页所需参数
    private int page = 1;
    /**
     * Rows per page. success() enables load-more only when a response holds at least this many.
     */
    private int limits = 10;

    //请求接口：分页参数
    private JSONObject jsonObject;

    // 展示调取数据
    LoanListEntity mAllList;
    /**
     * A value of 1 means the start-date picker is open and 2 means the end-date picker; onDateSet
     * writes into the matching date.
     */
    private int flag; // 标记时间的变化
    /**
     * initView captures today once. Month is zero-based as Calendar returns it, so onClick adds
     * one before formatting.
     */
    private int Year, Month, Day;
    /**
     * Compact copies of the dates with the dashes removed, e.g. Y-03-05 becomes Y0305.
     */
    private String mStartDate, mEndDate;
    /**
     * Guards addHeaderView so the header is added to the list only once.
     */
    private boolean count = true;
    private AccountModelImp accountModel;
    private AccumDetailAdapter mAdapter;
    /**
     * True while vistNet starts the refresh indicator: setRefreshing(true) calls onRefresh, and
     * vistNet sends the first (cached) request itself.
     */
    private boolean isFirstLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accfound_detail_new);
        // Binding must come before initView, because initView uses gjjmxList and
        // swipeToLoadLayout.
        ButterKnife.bind(this);
        activity = this;
        setTitle("公积金账户明细查询");
        setLeftBtnVisible();
        setRightBtnVisible();
        // initView splits startDate and endDate on dashes, so both must already hold a yyyy-MM-dd
        // value by then.
        initDate();
        initView();
        // The first request goes out only after the listeners, the adapter and the header exist.
        vistNet();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both indicators when the screen is paused; a later response also stops them in
        // baseCallback.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the OkGo requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * Resets paging and the accumulated rows, shows the refresh indicator and asks for page 1 with
     * IF_NONE_CACHE_REQUEST, so a cached response is used when one exists.
     */
    private void vistNet() {
        mAllList = null;
        page = 1;
        addParams();
        // If the layout is already refreshing, the indicator is left alone and only the request
        // below is sent.
        if (!swipeToLoadLayout.isRefreshing()) {
            isFirstLoad = true;
            swipeToLoadLayout.setRefreshing(true);
            isFirstLoad = false;
        }
        accountModel.queryAccountDetail(this, CacheMode.IF_NONE_CACHE_REQUEST, params, baseCallback);
    }

    private void initView() {

        startPickDate.setOnClickListener(this);
        endPickDate.setOnClickListener(this);

        // Each date needs three dash-separated parts; fewer would throw
        // ArrayIndexOutOfBoundsException here.
        String[] split = startDate.split("-");
        String[] split1 = endDate.split("-");
        mStartDate = split[0] + split[1] + split[2];
        mEndDate = split1[0] + split1[1] + split1[2];
        // addParams sends this as buzType on every request from this screen.
        buzType = "5002";
        //添加头文件
        if (count) {
            gjjmxList.addHeaderView(view_header);
            count = false;
        }
        accountModel = new AccountModelImp();
        mAdapter = new AccumDetailAdapter(this);
        gjjmxList.setAdapter(mAdapter);
        Calendar calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more stays off until success receives a full page.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        mProgressView = new ProgressView(this);

        tv_title1 = (TextView) view_header.findViewById(R.id.tv_title1);
        tv_info1 = (TextView) view_header.findViewById(R.id.tv_info1);
        tv_title2 = (TextView) view_header.findViewById(R.id.tv_title2);
        tv_info2 = (TextView) view_header.findViewById(R.id.tv_info2);
        tv_title3 = (TextView) view_header.findViewById(R.id.tv_title3);
        tv_info3 = (TextView) view_header.findViewById(R.id.tv_info3);
        tv_title4 = (TextView) view_header.findViewById(R.id.tv_title4);
        btn_query = (TextView) view_header.findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);
        tv_title1.setText("姓名");
        // The name, ID number and fund number go through getAes().decrypt only for display;
        // addParams sends accnum and certinum exactly as their getters return them.
        tv_info1.setText(NetworkApi.getInstance().getAes().decrypt(getAccname()));
        tv_title2.setText("身份证号");
        tv_info2.setText(NetworkApi.getInstance().getAes().decrypt(getCertinum()));
        tv_title3.setText("公积金号");
        tv_info3.setText(NetworkApi.getInstance().getAes().decrypt(getAccnum()));

        tv_title4.setText("系统仅支持查询2016年9月1日之后的数据");
        tv_title4.setVisibility(View.VISIBLE);

        // The header stays hidden until a response arrives; success, error and logintimeout make
        // it visible.
        setHeaderVisible(View.INVISIBLE);
    }

    /**
     * Sets the header and its three title/info pairs together. tv_title4 and btn_query follow only
     * the header's own visibility.
     */
    private void setHeaderVisible(int v) {
        view_header.setVisibility(v);
        tv_title1.setVisibility(v);
        tv_info1.setVisibility(v);
        tv_title2.setVisibility(v);
        tv_info2.setVisibility(v);
        tv_title3.setVisibility(v);
        tv_info3.setVisibility(v);
    }

    //添加网络请求参数
    public void addParams() {
        // 请求接口：分页参数
        jsonObject = new JSONObject();
        // Paging travels inside the JSON as strings. For example, page 3 sends pagenum "3" with
        // pagerows "10".
        try {
            jsonObject.put("startdate", startDate);
            jsonObject.put("enddate", endDate);
            jsonObject.put("accnum", getAccnum());
            // Only certitype is encoded here.
            jsonObject.put("certitype", NetworkApi.getInstance().getAes().encrypt("1"));
            jsonObject.put("certinum", getCertinum()); // 身份证号 默认加密
            jsonObject.put("pagerows", limits + "");
            jsonObject.put("pagenum", page + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 请求接口：业务类型
        params.put("buzType", buzType);
        // params is reused across requests, and these puts replace the previous values, so each
        // request carries the current page and dates.
        params.put("isPaging", "1");
        params.put("ybmapMessage", jsonObject.toString());
        params.put("certinum", getCertinum());
        setPublicParams();
    }

    /**
     *  按钮事件
     */
    private void pressBtn() {
        // Starts a fresh query for the current range: clears the rows, returns to page 1 and
        // bypasses the cache, showing a progress dialog instead of the pull indicator.
        mAllList = null;
        page = 1;
        addParams();
        mProgressView = new ProgressView(this);
        mProgressView.show();
        accountModel.queryAccountDetail(this, CacheMode.NO_CACHE, params, baseCallback);
    }

    /**
     * One callback serves vistNet, pressBtn and onLoadMore. It tells them apart only through page
     * and through whether mAllList is null.
     */
    private BaseArrayCallback baseCallback = new BaseArrayCallback(this, false) {
        @Override
        public void onSuccess(String response, Call call, Response response1) {
            LogUtil.json(TAG, response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String ret_msg = jsonObject.optString("msg");
                String recode = jsonObject.optString("recode");
                String totalpage, totalnum;
                totalpage = jsonObject.optString("totalpage");
                totalnum = jsonObject.optString("totalnum");
                LogUtil.i(TAG, "onSuccess: totalpage ===" + totalpage + "totalnum===" + totalnum);
                // A success code leads to success(); either login-timeout code leads to
                // logintimeout(); any other code leads to error().
                if (AppCommonConstant.SUCCESS.equals(recode)) {
                    // Without a "result" array, success gets null.
                    if (jsonObject.optJSONArray("result") != null) {
                        success(response, ret_msg);
                    } else {
                        success(null, ret_msg);
                    }
                } else if (StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT1, recode) || StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT2, recode)) {
                    // Undoes the load-more step so a later load-more asks for the same page again;
                    // page never goes below 1.
                    if (page > 1) {
                        page--;
                    }
                    if (mProgressView.isShowing()) {
                        mProgressView.hide();
                    }
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                    Toaster.show(ret_msg);
                    logintimeout();
                } else {
                    // error() steps the page number back.
                    if (mProgressView.isShowing()) {
                        mProgressView.hide();
                    }
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                    Toaster.show(ret_msg);
                    error(ret_msg);
                }
            } catch (JSONException e) {
                // For an unparseable body, the page step is undone and every indicator stops, but
                // the shown rows stay.
                if (page > 1) {
                    page--;
                }
                if (mProgressView.isShowing()) {
                    mProgressView.hide();
                }
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                swipeToLoadLayout.setLoadingMore(false);
                e.printStackTrace();
            }
        }

        @Override
        public void logintimeout() {
            super.logintimeout();
            if (mProgressView != null) {
                mProgressView.dismiss();
            }
            swipeToLoadLayout.setRefreshing(false);
            setHeaderVisible(View.VISIBLE);
            Intent it = new Intent(AccumulationFundDetail.this.activity, LoginActivity.class);
            // Request code 1. onActivityResult reloads only when the result code is 2.
            startActivityForResult(it, 1);
        }

        @Override
        public void error(String msg) {
            super.error(msg);
            // The adapter is cleared on any error, including a failed load-more, so rows already
            // shown disappear too.
            mAdapter.clear();
            setHeaderVisible(View.VISIBLE);
            if (page > 1) {
                page--;
            }
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            if (mProgressView != null) {
                mProgressView.dismiss();
            }
            LogUtil.i("123", "error: " + msg);
        }

        @Override
        public void success(String response, String ret_msg) {
            super.success(response, ret_msg);
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            if (mProgressView != null) {
                mProgressView.dismiss();
            }
            if (response != null) {
                // mAllList takes this object by reference on page 1, so later pages are appended
                // into the first page's own result list.
                result = new Gson().fromJson(response, LoanListEntity.class);
                // An empty page undoes the page step, and its empty list is still merged below.
                if (result.getResult().size() <= 0) {
                    if (page > 1) {
                        page--;
                    }
                    Toast.makeText(AccumulationFundDetail.this.activity, "暂无数据", Toast.LENGTH_SHORT).show();
                }

                // A short page counts as the last one. With limits 10, a page of 7 rows turns
                // load-more off, while 10 rows keep it on until a later page comes back short or
                // empty.
                if (result.getResult().size() < limits) {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                } else {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }
                setHeaderVisible(View.VISIBLE);
                // mAllList is null after vistNet or pressBtn, so page 1 replaces the list; later
                // pages append to it.
                if (mAllList == null) {
                    mAllList = result;
                    LogUtil.i(TAG, "success1: " + mAllList.getResult().size());
                } else {
                    mAllList.getResult().addAll(result.getResult());
                    LogUtil.i(TAG, "success2: " + mAllList.getResult().size());
                }
                setdata();
            } else {
                // With no result array, the page step is undone and the list is emptied.
                if (page > 1) {
                    page--;
                }
                Toaster.show("没有更多数据了");
                mAdapter.clear();
            }
        }
    };

    /**
     * A pull down asks again, without the cache, for the first page of the range shown.
     */
    @Override
    public void onRefresh() {
        if (!isFirstLoad) {
            pressBtn();
        }
    }

    private void setdata() {
        // Passes the whole accumulated list to the adapter each time, not just the newest page.
        mAdapter.setList(mAllList);
    }

    @Override
    public void onLoadMore() {
        // page goes up before the request. The empty and failure paths in baseCallback lower it
        // again, and mAllList is kept so success appends.
        page++;
        addParams();
        accountModel.queryAccountDetail(this, CacheMode.NO_CACHE, params, baseCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2) {
            // Removes the cache entry stored under queryAccountDetail, then restarts the screen so
            // onCreate runs vistNet again.
            CacheManager.INSTANCE.remove("queryAccountDetail");
            // recreate exists from API 11; older devices restart by finishing and relaunching the
            // same intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                recreate();    //Sdk 11的api才能调用
            } else {
                Intent i = getIntent();
                finish();
                startActivity(i);
            }
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // Pads month and day to two digits. monthOfYear is zero-based, so year Y, month index 2
        // and day 5 give Y-03-05.
        String date = year + "-"
                + ((monthOfYear + 1) < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1))
                + "-"
                + ((dayOfMonth < 10) ? ("0" + dayOfMonth) : (dayOfMonth));
        String[] split = date.split("-");
        String str = split[0] + split[1] + split[2];
        // Only the chosen date is stored; nothing is sent until the query button is pressed.
        if (flag == 1) { // 开始时间的日期选择
            textStartDate.setText(date);
            startDate = date;
            mStartDate = str;
        } else if (flag == 2) { // 结束时间的日期选择
            textEndDate.setText(date);
            endDate = date;
            mEndDate = str;
        }
    }

    /**
     *  选择时间
     */
    private void showDatePicker(String dateTime) {
        String[] splid = dateTime.split("-");
        int year = Integer.parseInt(splid[0]);
        int month = Integer.parseInt(splid[1]);
        int day = Integer.parseInt(splid[2]);

        // The stored month is 1-based and the picker's is 0-based, hence month - 1.
        DatePickerDialog dpd = DatePickerDialog.newInstance(this, year, month - 1, day);
        dpd.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_query: // 查询
                // Builds today's date as yyyy-MM-dd from the values initView captured.
                String currentDate = Year + "-"
                        + ((Month + 1) < 10 ? ("0" + (Month + 1)) : (Month + 1))
                        + "-"
                        + ((Day < 10) ? ("0" + (Day)) : (Day));

                String newStartTime = startDate.replace("-", "");
                String newEndTime = endDate.replace("-", "");
                currentDate = currentDate.replace("-", "");
                // All four dates are parsed from yyyyMMdd with the same formatter, so their
                // millisecond differences order them by day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date startDay = null;
                Date endDay = null;
                Date afterDate = null;
                Date curDate = null;
                try {
                    startDay = sdf.parse(newStartTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    endDay = sdf.parse(newEndTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // 要求查询 2016年9月1日至现在 的数据
                try {
                    afterDate = sdf.parse("20160901");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    curDate = sdf.parse(currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                GregorianCalendar c1 = new GregorianCalendar();
                GregorianCalendar c2 = new GregorianCalendar();
                GregorianCalendar c3 = new GregorianCalendar();
                GregorianCalendar c4 = new GregorianCalendar();
                c1.setTime(startDay);
                c2.setTime(endDay);
                c3.setTime(afterDate);
                c4.setTime(curDate);
                // The checks run in order: end not before start, start and end not before the
                // fixed lower bound, end not after today. The first failure shows a toast and
                // sends nothing; equal dates pass.
                if (c2.getTimeInMillis() - c1.getTimeInMillis() < 0) {
                    Toaster.show("结束日期不能小于开始日期");
                    return;
                }
                if (c1.getTimeInMillis() - c3.getTimeInMillis() < 0) {
                    Toaster.show("开始日期不能小于2016年9月1日");
                    return;
                }
                if (c2.getTimeInMillis() - c3.getTimeInMillis() < 0) {
                    Toaster.show("结束日期不能小于2016年9月1日");
                    return;
                }
                if (c2.getTimeInMillis() - c4.getTimeInMillis() > 0) {
                    Toaster.show("结束日期不能大于当前日期");
                    return;
                }
                // Only a range that passes every check is queried.
                pressBtn();
                break;
            case R.id.startPickDate:    // 开始时间
                flag = 1;
                showDatePicker(startDate);
                break;

            case R.id.endPickDate:       // 结束时间
                flag = 2;
                showDatePicker(endDate);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Cancels tagged requests when back is pressed, as well as in onDestroy.
        OkGo.getInstance().cancelTag(this);
        super.onBackPressed();
    }
}
