/*
 * Shows a loan's repayment records in a paged list under a header of borrower data. On creation it
 * sends a 5071 loan-info request to baseCallback1. If the service list has a 5072 entry, that
 * reply first triggers a signed report on a worker thread, and the handler fills the header when
 * the report returns; otherwise the header is filled at once. The query button, pull-to-refresh
 * and load-more each rebuild the shared params through addParams and send them to baseCallback,
 * which merges each page into mAllList for the adapter.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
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
import com.melriza.ybgjj.BaseApplication;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseArrayCallback;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.helper.NetworkApi;
import com.melriza.ybgjj.model.AccountModelImp;
import com.melriza.ybgjj.model.entity.AccountEntityNew;
import com.melriza.ybgjj.model.entity.LoanListEntity;
import com.melriza.ybgjj.model.entity.SjUpBean;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.activity.user.LoginActivity;
import com.melriza.ybgjj.ui.adapter.LoanDetailAdapterNew;
import com.melriza.ybgjj.util.GsonUtils;
import com.melriza.ybgjj.util.JsonUtil;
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
 * 贷款还款信息
 */

public class LoanDetail extends BaseActivity implements OnRefreshListener,
        DatePickerDialog.OnDateSetListener, View.OnClickListener, OnLoadMoreListener {
    private static final String TAG = "LoanDetail";

    /**
     * Bound by the generated view binder to R.id.swipe_target; initView adds the header view to it
     * once.
     */
    ListView gjjmxList;

    SwipeToLoadLayout swipeToLoadLayout;
    private LoanDetailAdapterNew mAdapter;

    //从第几页开始展示 ，每页展示多少条数据
    private int page = 1;
    /**
     * Sent as "pagerows"; success() treats a page with fewer rows as the last one.
     */
    private int limits = 10;

    private String mStartDate;
    private String mEndDate;
    /**
     * Which date the picker is editing: 1 for the start date, 2 for the end date. onClick sets it
     * before the picker opens, and onDateSet reads it.
     */
    private int flag;

    /**
     * True until the header has been added to the list, so initView adds it only once.
     */
    private boolean count = true;

    /**
     * All rows shown so far. It is set to null before a fresh query, so the next page-1 reply
     * replaces it, and later pages are appended to its result list.
     */
    LoanListEntity mAllList;
    private AccountModelImp accountModel;
    /**
     * The page just parsed in success(), before it is merged into mAllList.
     */
    LoanListEntity result;
    /**
     * Request body rebuilt by addParams and addLoanListParams; its text goes into params under
     * ybmapMessage.
     */
    private JSONObject jsonObject;
    private TextView tv_title1, tv_title2, tv_title3, tv_info1, tv_info2, tv_info3, tv_title4;
    private ProgressView fwpjProgressView;
    /**
     * resultUp holds the report reply, and url holds the address decrypted from it for the back
     * dialog. serviceCode and businessName come from the 5072 service entry, and seqno is set on
     * each report run.
     */
    private String resultUp, serviceCode, seqno, businessName, url;
    /**
     * Set when the service list has a 5072 entry. It then sends the loan-info reply through the
     * report path and makes back show the fwpj dialog. Nothing shown here sets it back to false.
     */
    private boolean isFwpj = false;
    /**
     * Raw loan-info reply, kept so the handler can fill the header from it after the report
     * returns.
     */
    private String results;
    /**
     * Today's date as read in initView; Month is zero-based, as Calendar gives it.
     */
    private int Year, Month, Day;
    private AccountEntityNew accountEntity;


    /**
     * Handles replies to the repayment-list queries sent by pressBtn, onRefresh and onLoadMore.
     */
    private BaseArrayCallback baseCallback = new BaseArrayCallback(this, false) {

        @Override
        public void onSuccess(String json, Call call, Response response) {
            LogUtil.json(TAG, json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                String msg = jsonObject.optString("msg");
                String recode = jsonObject.optString("recode");
                LogUtil.i(TAG, "onSuccess: totalpage ===" + jsonObject.optString("totalpage") + "totalnum===" + jsonObject.optString("totalnum"));

                // "000000" is the success code. Without a "result" array, success gets null.
                if (AppCommonConstant.SUCCESS.equals(recode)) {
                    if (jsonObject.optJSONArray("result") != null) {
                        success(json, msg);
                    } else {
                        success(null, msg);
                    }
                } else if (StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT1, recode) || StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT2, recode)) {
                    // A timed-out request did not deliver its page, so the counter steps back; it
                    // never drops below 1.
                    if (page > 1) {
                        page--;
                    }

                    if (mProgressView.isShowing()) {
                        mProgressView.hide();
                    }

                    /**
                     * 下拉刷新
                     */
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                    Toaster.show(msg);
                    // logintimeout opens the login screen; a result code 2 from it makes
                    // onActivityResult rebuild this screen.
                    logintimeout();
                } else {
                    // error() steps the page number back.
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
                // Malformed JSON steps the page number back and stops the progress view and both
                // spinners.
                if (page > 1) {
                    page--;
                }
                if (mProgressView.isShowing()) {
                    mProgressView.dismiss();
                }
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                e.printStackTrace();
            }
        }

        @Override
        public void success(String json, String msg) {
            super.success(json, msg);
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
            if (mProgressView != null) {
                mProgressView.dismiss();
            }

            // Worked example with limits 10: page 1 brings 10 rows, so load-more stays enabled;
            // page 2 brings 4, the list grows to 14, and load-more turns off.
            if (json != null) {
                result = new Gson().fromJson(json, LoanListEntity.class);
                // An empty page steps the counter back, so the next load-more asks for the same
                // page again.
                if (result.getResult().size() == 0) {
                    if (page > 1) {
                        page--;
                    }
                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                }

                if (result.getResult().size() < limits) {
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                } else {
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }
                setHeaderVisible(View.VISIBLE);
                // mAllList is null after pressBtn or onRefresh, so the first page's entity becomes
                // the accumulator and later pages add to its list.
                if (mAllList == null) {
                    mAllList = result;
                    LogUtil.i(TAG, "success: " + mAllList.getResult().size());
                } else {
                    mAllList.getResult().addAll(result.getResult());
                    LogUtil.i(TAG, "success: " + mAllList.getResult().size());
                }
                setdata();
            } else {
                // No result array came back, so the counter steps back and the shown rows are
                // cleared.
                if (page > 1) {
                    page--;
                }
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
            // Only the refresh spinner is stopped here; the header is made visible before the
            // login screen opens.
            swipeToLoadLayout.setRefreshing(false);
            setHeaderVisible(View.VISIBLE);
            Intent intent = new Intent(activity, LoginActivity.class);
            // onActivityResult acts on result code 2 whatever the request code, so the 1 here is
            // not checked.
            startActivityForResult(intent, 1);
        }

        @Override
        public void error(String json) {
            super.error(json);
            // Clears the shown rows and steps the counter back, stopping both spinners and the
            // progress view.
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
            LogUtil.json(TAG, json);
        }
    };
    /**
     * Handles the 5071 loan-info reply sent by vistFirstNet, including a cached copy of it.
     */
    private BaseCallback baseCallback1 = new BaseCallback(this, true) {

        @Override
        public void onCacheSuccess(String json, Call call) {
            // A cached reply goes through the same onSuccess path, with no response object.
            super.onCacheSuccess(json, call);
            onSuccess(json, call, null);
        }

        @Override
        public void onSuccess(String json, Call call, Response response) {
            LogUtil.json(TAG, json);

            // Kept before parsing so the handler can rebuild the header from it once the report
            // returns.
            results = json;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String recode = jsonObject.optString("recode");
                String msg = jsonObject.optString("msg");
                String result = jsonObject.optString("result");
                if (AppCommonConstant.SUCCESS.equals(recode)) {
                    // Looks for service code 5072 in the service list; a match stores its name and
                    // code and switches on the report path.
                    if (fwpjListBean != null) {
                        for (int i = 0; i < fwpjListBean.getParams().size(); i++) {
                            if (fwpjListBean.getParams().get(i).getServiceCode().equals("5072")) {
                                businessName = fwpjListBean.getParams().get(i).getBusinessName();
                                serviceCode = fwpjListBean.getParams().get(i).getServiceCode();
                                isFwpj = true;
                            }
                        }
                    }
                    // Report path: the header is filled later by the handler, using results.
                    if (isFwpj) {
                        httpRequestUp();
                    } else {
                        accountEntity = JsonUtil.jsonToBean(json, AccountEntityNew.class);
                        for (int i = 0; i < accountEntity.getResult().size(); i++) {
                            AccountEntityNew.ResultBean item = accountEntity.getResult().get(i);
                            String name = item.getName();
                            String info = item.getInfo();
                            // Only the accname entry is read from the reply; the ID number and
                            // contract number come from locally held values.
                            switch (name) {
                                case "accname":
                                    tv_title1.setText("主借款人姓名");
                                    tv_info1.setText(info);
                                    tv_title2.setText("身份证号");
                                    tv_info2.setText(NetworkApi.getInstance().getAes().decrypt(getCertinum()));
                                    tv_title3.setText("贷款合同号");
                                    tv_info3.setText(getJkhtbh());
                                    setHeaderVisible(View.VISIBLE);

                                    break;
                            }

                        }


                        LogUtil.i(TAG, "onSuccess: " + result);
                        accountEntity = JsonUtil.jsonToBean(json, AccountEntityNew.class);
                    }
                } else if (StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT1, recode) || StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT2, recode)) {
                    Toaster.show(msg);
                    Intent intent = new Intent(LoanDetail.this, LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Toaster.show(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            // A network failure comes with no response; super has already said so.
            if (response != null) {
                // With a response present, its text is shown in a toast after super's handling.
                Toast.makeText(LoanDetail.this, response.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accfound_detail_new);
        // Binds gjjmxList and swipeToLoadLayout before initView uses them.
        ButterKnife.bind(this);
        activity = this;

        fwpjProgressView = new ProgressView(this);
        setTitle("还款明细查询");

        ((LinearLayout) findViewById(R.id.header_icon_back)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.header_icon_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the report path on, back shows the fwpj dialog with the decrypted url
                // instead of closing.
                if (isFwpj) {
                    showDialogfwpj(LoanDetail.this, url);
                } else {
                    finish();
                }
            }
        });
        // Order matters here. initView creates accountModel and needs startDate and endDate
        // already set as dashed dates. addLoanListParams then fills params for the 5071 request,
        // and vistFirstNet sends it through accountModel.
        setRightBtnVisible();
        initDate();
        initView();
        addLoanListParams();
        vistFirstNet();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any refresh or load-more spinner, so none is left running while the screen is
        // paused.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    protected void onDestroy() {
        //移除该界面的网络请求
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void initView() {
        startPickDate.setOnClickListener(this);
        endPickDate.setOnClickListener(this);
        btn_query.setOnClickListener(this);
        // Dates are split on dashes and joined without them, so a value with fewer than three
        // parts would throw here.
        String[] strStartDateNew = startDate.split("-");
        String[] strEndDateNew = endDate.split("-");
        mStartDate = strStartDateNew[0] + strStartDateNew[1] + strStartDateNew[2];
        mEndDate = strEndDateNew[0] + strEndDateNew[1] + strEndDateNew[2];
        // The list query code that addParams sends as buzType.
        buzType = "5072";
        // The header is added before setAdapter; on older Android versions, adding a header after
        // setAdapter throws.
        if (count) {
            gjjmxList.addHeaderView(view_header);
            count = false;
        }

        accountModel = new AccountModelImp();
        mAdapter = new LoanDetailAdapterNew(this);
        gjjmxList.setAdapter(mAdapter);
        // Today's date is read once here, and the query button's end-date check uses it. It is not
        // refreshed while the screen stays open.
        Calendar calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more stays off until success() sees a full page of limits rows.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // pressBtn replaces this progress view with a new one; onRefresh reuses whichever is
        // current.
        mProgressView = new ProgressView(this);
        tv_title1 = (TextView) view_header.findViewById(R.id.tv_title1);
        tv_info1 = (TextView) view_header.findViewById(R.id.tv_info1);
        tv_title2 = (TextView) view_header.findViewById(R.id.tv_title2);
        tv_info2 = (TextView) view_header.findViewById(R.id.tv_info2);
        tv_title3 = (TextView) view_header.findViewById(R.id.tv_title3);
        tv_info3 = (TextView) view_header.findViewById(R.id.tv_info3);
        tv_title4 = (TextView) view_header.findViewById(R.id.tv_title4);
        tv_title1.setText("主借款人姓名");
        // Filled from locally held values so the header is complete before any reply; the info
        // reply later overwrites the name.
        tv_info1.setText(BaseApplication.mApp.getLoaneename());
        tv_title2.setText("身份证号");
        tv_info2.setText(NetworkApi.getInstance().getAes().decrypt(getCertinum()));
        tv_title3.setText("贷款合同号");
        tv_info3.setText(getJkhtbh());
        tv_title4.setText("系统仅支持查询2016年9月1日之后的数据");
        tv_title4.setVisibility(View.VISIBLE);
        // Hidden until a list reply or the info reply makes it visible.
        setHeaderVisible(View.INVISIBLE);

    }

    /**
     * Shows or hides the header view and its first six text views together; the list replies and
     * the info reply call it with VISIBLE.
     */
    private void setHeaderVisible(int visibility) {
        view_header.setVisibility(visibility);
        tv_title1.setVisibility(visibility);
        tv_info1.setVisibility(visibility);
        tv_title2.setVisibility(visibility);
        tv_info2.setVisibility(visibility);
        tv_title3.setVisibility(visibility);
        tv_info3.setVisibility(visibility);
    }

    /**
     * 每次查询时调用此方法，组装还款明细查询参数
     */
    public void addParams() {
        // Sends the current page; pressBtn and onRefresh reset it to 1, onLoadMore advances it.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("cxlx", "06");
            jsonObject.put("cxlxz", getJkhtbh());
            // pagenum and counts both carry the page number: page 3 sends "3" in each, and
            // pagerows sends "10".
            jsonObject.put("pagenum", page + "");
            jsonObject.put("pagerows", limits + "");
            jsonObject.put("startdate", startDate);
            jsonObject.put("enddate", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // params is shared with addLoanListParams; these puts overwrite its buzType, certinum and
        // ybmapMessage keys.
        params.put("buzType", buzType);
        params.put("counts", page + "");
        params.put("pagerows", limits + "");
        params.put("paybegym", startDate);
        params.put("lpaym", endDate);
        params.put("isPaging", "1");
        params.put("ybmapMessage", jsonObject.toString());
        params.put("certinum", NetworkApi.getInstance().getAes().decrypt(getCertinum()));
        setPublicParams();
    }

    /**
     * Starts a fresh query from page 1 with a new progress view, after onClick has checked the
     * date range.
     */
    private void pressBtn() {
        mAllList = null;
        page = 1;
        addParams();
        mProgressView = new ProgressView(this);
        mProgressView.show();
        accountModel.queryLoanList(this, CacheMode.NO_CACHE, params, baseCallback);
    }

    /**
     * 贷款信息
     */
    public void addLoanListParams() {
        jsonObject = new JSONObject();
        try {
            // The inner JSON carries the contract number encrypted and certinum as stored, while
            // the flat certinum parameter is decrypted.
            jsonObject.put("loancontrnum", NetworkApi.getInstance().getAes().encrypt(getJkhtbh()));
            jsonObject.put("certinum", getCertinum());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("buzType", "5071");
        params.put("certinum", NetworkApi.getInstance().getAes().decrypt(getCertinum()));
        params.put("ybmapMessage", jsonObject.toString());
        setPublicParams();
    }

    private void vistFirstNet() {
        // Sends the 5071 request that addLoanListParams built, so params must be filled before
        // this call.
        accountModel.queryLoanInfo(this, CacheMode.NO_CACHE, params, baseCallback1);
    }

    private void setdata() {
        // Hands the whole accumulated list to the adapter after every merged reply.
        mAdapter.setList(mAllList);
    }


    @Override
    public void onRefresh() {

        // Works like pressBtn but reuses the current progress view and skips the date checks.
        mAllList = null;
        page = 1;
        addParams();
        if (mProgressView != null) {
            mProgressView.show();
        }
        accountModel.queryLoanList(this, CacheMode.NO_CACHE, params, baseCallback);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before addParams, so the request asks for the next page; empty,
        // failed or timed-out replies step it back.
        page++;
        addParams();
        accountModel.queryLoanList(this, CacheMode.NO_CACHE, params, baseCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2) {
            // Result code 2 drops the cached queryLoanDetail entry and rebuilds the screen, so
            // both requests are sent again. Older APIs lack recreate, so the screen restarts
            // through its own intent instead.
            CacheManager.INSTANCE.remove("queryLoanDetail");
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
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based and both parts are zero-padded: monthOfYear 2 with day 5
        // becomes "03" and "05".
        String mMonth = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "";
        String mDay = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;
        String mDate = year + "-" + mMonth + "-" + mDay;
        String[] split = mDate.split("-");
        String queryDate = split[0] + split[1] + split[2];
        // The chosen date is kept dashed in startDate or endDate, which addParams sends, and
        // undashed in mStartDate or mEndDate.
        switch (flag) {
            case 1:
                textStartDate.setText(mDate);
                startDate = mDate;
                mStartDate = queryDate;
                break;
            case 2:
                textEndDate.setText(mDate);
                endDate = mDate;
                mEndDate = queryDate;
                break;
        }
    }

    private void showDatePicker(String strDate) {
        String[] str = strDate.split("-");
        // Parses the stored dashed date and passes a zero-based month to the picker.
        int year = Integer.parseInt(str[0]), month = Integer.parseInt(str[1]), day = Integer.parseInt(str[2]);
        DatePickerDialog dp = DatePickerDialog.newInstance(this, year, month - 1, day);
        dp.show(getFragmentManager(), "Datepickerdialog");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startPickDate:
                flag = 1;
                showDatePicker(startDate);
                break;
            case R.id.endPickDate:
                flag = 2;
                showDatePicker(endDate);
                break;
            case R.id.btn_query:
                StringBuilder sb = new StringBuilder();
                // Builds today from the values read in initView, zero-padded so it parses with the
                // yyyyMMdd pattern below.
                sb.append(Year).append("-").append(Month + 1 < 10 ? "0" + (Month + 1) : (Month + 1)).append("-")
                        .append(Day < 10 ? "0" + Day : Day);
                String date1 = sb.toString();
                String newStartTime = startDate.replace("-", "");
                String newEndTime = endDate.replace("-", "");
                String currentDate = date1.replace("-", "");
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                Date d1 = null;
                try {
                    d1 = format.parse(newStartTime);//开始日期
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date d2 = null;
                try {
                    d2 = format.parse(newEndTime);//结束日期

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date afterDate = null;
                try {
                    afterDate = format.parse("20160901");//2016年9月1日
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date d3 = null;
                try {
                    d3 = format.parse(currentDate);//当前日期
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                java.util.GregorianCalendar g1 = new GregorianCalendar();
                java.util.GregorianCalendar g2 = new GregorianCalendar();
                java.util.GregorianCalendar afterCal = new GregorianCalendar();
                java.util.GregorianCalendar g3 = new GregorianCalendar();
                g1.setTime(d1);
                g2.setTime(d2);
                afterCal.setTime(afterDate);
                g3.setTime(d3);

                // Checks run in this order: end before start, start before the fixed lower bound,
                // end before that bound, and end after today. The first one that fails shows its
                // toast and stops the query. Equal dates pass every check.
                if (g2.getTimeInMillis() - g1.getTimeInMillis() < 0) {
                    Toaster.show("结束日期不能小于开始日期");
                    return;
                }
                if (g1.getTimeInMillis() - afterCal.getTimeInMillis() < 0) {
                    Toaster.show("开始日期不能小于2016年9月1日");
                    return;
                }
                if (g2.getTimeInMillis() - afterCal.getTimeInMillis() < 0) {
                    Toaster.show("结束日期不能小于2016年9月1日");
                    return;
                }
                if (g2.getTimeInMillis() - g3.getTimeInMillis() > 0) {
                    Toaster.show("结束日期不能大于当前日期");
                    return;
                }

                pressBtn();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //移除该界面的网络请求
        OkGo.getInstance().cancelTag(this);
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a report shows the fwpj dialog and is consumed, so the screen stays under it;
        // any other case goes to super (back then finishes).
        if (keyCode == KeyEvent.KEYCODE_BACK && isFwpj) {
            showDialogfwpj(LoanDetail.this, url);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void httpRequestUp() {
        // Shows the report progress view, then runs the report on a new thread, because
        // sendJsonPost returns the reply directly.
        fwpjProgressView.show();
        new Thread(runnable).start();//在子线程中上报
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // service_time is the local device time when the report is built.
            String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));

            // seqno is the user id followed by the current time in milliseconds.
            seqno = getUserId_2() + System.currentTimeMillis();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("unitnum", getUnitaccnum());
                jsonObject.put("Company", getUnitaccname());
                jsonObject.put("CompanyAddr", getUnitaddr());
                jsonObject.put("service_code", serviceCode);
                jsonObject.put("service_name", businessName);
                jsonObject.put("service_time", time);
                jsonObject.put("service_addr", "");
                jsonObject.put("countor", "android");
                jsonObject.put("certinum", NetworkApi.getInstance().getAes().decrypt(getCertinum()));
                jsonObject.put("creditType", "111");
                jsonObject.put("username", NetworkApi.getInstance().getAes().decrypt(getAccname()));
                jsonObject.put("prostatus", "3");
                jsonObject.put("proDepart", "示例单位");
                jsonObject.put("userProp", "1");
                jsonObject.put("mobile", getPhone());
                jsonObject.put("client_name", "android");
                jsonObject.put("seqno", seqno);
                jsonObject.put("times", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                JSONObject ybmapMessage = new JSONObject();

                //调用加密
                String jiami = BaseApplication.getGmPwd(jsonObject.toString(), "jiami");
                ybmapMessage.put("centerid", "00083100");
                ybmapMessage.put("channelid", "10");
                ybmapMessage.put("params", jiami);
                //签名
                String qianming = BaseApplication.getGmPwd(jiami + "0008310010", "qianming");
                ybmapMessage.put("sign", qianming);
                Log.e("TAG", "ybmsg===" + ybmapMessage.toString().trim());
                // If anything throws, resultUp keeps its earlier value; on the first run that is
                // null, which the handler reports as empty.
                resultUp = BaseApplication.getInstance().sendJsonPost(ybmapMessage.toString(), "https://report.example/ydhcp/business/service/report");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Message 99 hands control back to the main thread, and views are only touched there.
            Message msg = new Message();
            msg.what = 99;
            handler.sendMessage(msg);
        }
    };
    /**
     * Created with the activity, so messages are handled on the main thread, where views may be
     * touched. Once the screen is left, a late message is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            if (msg.what == 99) {

                // An empty or missing reply shows an error dialog, and url stays unset.
                if (resultUp == null || "".equals(resultUp)) {
                    fwpjProgressView.dismiss();
                    showDialog(LoanDetail.this, "返回数据为空！");
                } else {
                    fwpjProgressView.dismiss();
                    // Fills the header from the saved loan-info reply, as baseCallback1 does on
                    // its non-report path.
                    accountEntity = JsonUtil.jsonToBean(results, AccountEntityNew.class);
                    for (int i = 0; i < accountEntity.getResult().size(); i++) {
                        AccountEntityNew.ResultBean item = accountEntity.getResult().get(i);
                        String name = item.getName();
                        String info = item.getInfo();
                        switch (name) {
                            case "accname":
                                tv_title1.setText("主借款人姓名");
                                tv_info1.setText(info);
                                tv_title2.setText("身份证号");
                                tv_info2.setText(NetworkApi.getInstance().getAes().decrypt(getCertinum()));
                                tv_title3.setText("贷款合同号");
                                tv_info3.setText(getJkhtbh());
                                setHeaderVisible(View.VISIBLE);

                                break;
                        }

                    }


                    LogUtil.i(TAG, "onSuccess: " + results);
                    accountEntity = JsonUtil.jsonToBean(results, AccountEntityNew.class);

                    Log.e(TAG, "--------resultUp-----" + resultUp);
                    // The report reply carries an encrypted urlInfo; its decrypted text becomes
                    // url for the back dialog. If decryption throws, url keeps its earlier value.
                    SjUpBean upBean = GsonUtils.stringToObject(resultUp, new SjUpBean());
                    try {
                        url = BaseApplication.getGmPwd(upBean.getUrlInfo(), "jiemi");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("TAG", "------url-----" + url);
                }

            }

        }
    };

}
