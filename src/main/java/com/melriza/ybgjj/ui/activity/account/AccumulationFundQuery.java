/*
 * Shows the signed-in user's account summary as title/value rows. onCreate builds the request
 * parameters and queries the account, keeping the content hidden until a reply or error arrives. A
 * successful reply is parsed and handed to the handler as message 1. If BaseActivity's
 * fwpjListBean lists service code "5001", the handler starts a worker thread that posts a report
 * and answers with message 99, and the rows are filled then; otherwise the rows are filled at
 * once. From that point, back navigation shows the fwpj dialog with the returned url instead of
 * closing the screen.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.appcommon.AppCommonConstant;
import com.melriza.appcommon.view.ProgressView;
import com.melriza.okgo.cache.CacheMode;
import com.melriza.ybgjj.BaseApplication;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.helper.NetworkApi;
import com.melriza.ybgjj.model.AccountModelImp;
import com.melriza.ybgjj.model.IAccountModel;
import com.melriza.ybgjj.model.entity.AccountEntityNew;
import com.melriza.ybgjj.model.entity.SjUpBean;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.activity.user.LoginActivity;
import com.melriza.ybgjj.util.GsonUtils;
import com.melriza.ybgjj.util.JsonUtil;
import com.melriza.ybgjj.util.LogUtil;
import com.melriza.ybgjj.util.OkgoDataCleanManager;
import com.melriza.ybgjj.util.StringUtils;
import com.melriza.ybgjj.util.Toaster;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * params, buzType, activity, fwpjListBean and the getters used below are not declared here and
 * come from BaseActivity.
 */
public class AccumulationFundQuery extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "AccumulationFundQuery";
    private Button ll_detail;
    private boolean isInitCache;

    /**
     * Each row is a pair: the tt_ view gets the entry's title and the tv_ view its info, both set
     * in viewSetData.
     */
    private TextView tt_zhye, tv_zhye;
    private TextView tt_zh, tv_zh;
    private TextView tt_jcjs, tv_jcjs;

    private TextView tt_dwzh, tv_dwzh;
    private TextView tt_dwmc, tv_dwmc;
    private TextView tt_glb, tv_glb;
    private TextView tt_xm, tv_xm;
    private TextView tt_zt, tv_zt;
    private TextView tt_jcny, tv_jcny;
    private TextView tt_yjjs, tv_yjjs;
    private IAccountModel accountModel;
    private JSONObject jsonObject;
    /**
     * Set by onSuccess and read by viewSetData after message 1, on the main thread.
     */
    private AccountEntityNew accountEntity;
    private ScrollView scrollView;
    /**
     * Shown while the report thread runs and dismissed on message 99.
     */
    private ProgressView fwpjProgressView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accnum_query);
        fwpjProgressView = new ProgressView(BaseApplication.getInstance().getApplicationContext());
        activity = this;
        setTitle("公积金账户查询");

        ((LinearLayout)findViewById(R.id.header_icon_back)).setVisibility(View.VISIBLE);
        ((LinearLayout)findViewById(R.id.header_icon_back)).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Same rule as onKeyDown, so the back arrow and the back key behave alike once a
                // report exists.
                if (isFwpj){
                    showDialogfwpj(AccumulationFundQuery.this,url);
                }else {
                    finish();
                }
            }
        });

        setRightBtnVisible();
        initView();
        // Each onSuccess branch and onError make the content visible again.
        scrollView.setVisibility(View.INVISIBLE);
        // addParams must run before vistNet because the query sends params, and after initView
        // because it reads buzType.
        addParams();
        vistNet();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        // The same code is searched for in fwpjListBean by the handler.
        buzType = "5001";
        accountModel = new AccountModelImp();
        // ll_detail and the butter-knife-bound btn_query_detail both open AccumulationFundDetail.
        ll_detail = findViewById(R.id.ll_detail);
        ll_detail.setOnClickListener(this);
        tt_zhye = findViewById(R.id.tt_zhye);
        tv_zhye = findViewById(R.id.tv_zhye);

        tt_zh = findViewById(R.id.tt_zh);
        tv_zh = findViewById(R.id.tv_zh);

        tt_jcjs = findViewById(R.id.tt_jcjs);
        tv_jcjs = findViewById(R.id.tv_jcjs);

        tt_dwzh = findViewById(R.id.tt_dwzh);
        tv_dwzh = findViewById(R.id.tv_dwzh);

        tt_dwmc = findViewById(R.id.tt_dwmc);
        tv_dwmc = findViewById(R.id.tv_dwmc);

        tt_glb = findViewById(R.id.tt_glb);
        tv_glb = findViewById(R.id.tv_glb);

        tt_xm = findViewById(R.id.tt_xm);
        tv_xm = findViewById(R.id.tv_xm);

        tt_zt = findViewById(R.id.tt_zt);
        tv_zt = findViewById(R.id.tv_zt);

        tt_jcny = findViewById(R.id.tt_jcny);
        tv_jcny = findViewById(R.id.tv_jcny);

        tt_yjjs = findViewById(R.id.tt_yjjs);
        tv_yjjs = findViewById(R.id.tv_yjjs);
        scrollView = findViewById(R.id.scrollView);


    }

    /**
     * The certificate and account numbers are sent twice: inside the JSON message, which is then
     * URL-encoded as UTF-8, and as separately encoded keys. A JSONException skips the remaining
     * JSON keys, but params are still filled. UTF-8 is always supported on the platform, so the
     * encoding catch is not reached in practice.
     */
    public void addParams() {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("certitype", "02");
            jsonObject.put("certinum", NetworkApi.getInstance().getAes().decrypt(getCertinum()));
            jsonObject.put("accnum", NetworkApi.getInstance().getAes().decrypt(getAccnum()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("buzType", buzType);
        try {
            params.put("ybmadpMessage", URLEncoder.encode(jsonObject.toString(), "UTF-8"));
            params.put("certinum", URLEncoder.encode(NetworkApi.getInstance().getAes().decrypt(getCertinum()), "UTF-8"));
            params.put("accnum", URLEncoder.encode(NetworkApi.getInstance().getAes().decrypt(getAccnum()), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Called after the request-specific keys are already in params.
        setPublicParams();
    }

    private void vistNet() {
        // Cleared so that no earlier result stays in place while the new query is in flight.
        accountEntity = null;
        accountModel.queryAccount(this, CacheMode.IF_NONE_CACHE_REQUEST, params, baseCallback);
    }

    /**
     * Built as a field initializer, so it exists before onCreate calls vistNet.
     */
    private BaseCallback baseCallback = new BaseCallback(this, true) {

        @Override
        public void onCacheSuccess(String s, Call call) {
            super.onCacheSuccess(s, call);
            // Cached data is only logged here; the rows are filled only from onSuccess.
            LogUtil.json(TAG, s);
        }

        @Override
        public void onSuccess(String body, Call call, Response response) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(body);
                Log.e(TAG, "------" + jsonObject);

                // A missing recode throws and lands in the catch, which still reveals the content;
                // msg uses optString, so it is empty rather than throwing.
                String recode = jsonObject.getString("recode");
                String msg = jsonObject.optString("msg");
                if (AppCommonConstant.SUCCESS.equals(recode)) {
                    scrollView.setVisibility(View.VISIBLE);
                    // The parsed entity goes to the handler as message 1, which decides between
                    // reporting first and filling the rows now.
                    accountEntity = JsonUtil.jsonToBean(body, AccountEntityNew.class);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    // these result codes mean the user has to log in again
                    if (StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT1, recode) || StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT2, recode)) {
                        scrollView.setVisibility(View.VISIBLE);
                        Toaster.show(msg);
                        Intent intent = new Intent(AccumulationFundQuery.this, LoginActivity.class);
                        // Request code 1; onActivityResult checks only the result code.
                        startActivityForResult(intent, 1);
                    } else {
                        scrollView.setVisibility(View.VISIBLE);
                        Toaster.show(msg);
                    }
                }
            } catch (JSONException e) {
                scrollView.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Response response, Exception e) {
            super.onError(call, response, e);
            scrollView.setVisibility(View.VISIBLE);
            // A network failure comes with no response; super has already said so.
            if (response != null) {
                // Shows the response line in a toast when an HTTP response exists.
                Toast.makeText(AccumulationFundQuery.this, response.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Called through the ViewBinder when btn_query_detail is clicked.
     */
    public void btnOnclick() {
        Intent intent = new Intent(this, AccumulationFundDetail.class);
        startActivity(intent);
    }

    private void viewSetData() {
        // The initial bean is replaced on the first pass and is never read itself.
        AccountEntityNew.ResultBean entityBean = new AccountEntityNew.ResultBean();
        for (int i = 0; i < accountEntity.getResult().size(); i++) {
            entityBean = accountEntity.getResult().get(i);
            String name = entityBean.getName();
            String title = entityBean.getTitle();
            String info = entityBean.getInfo();
            switch (name) {
                case "GRZH":
                    tt_zh.setText(title);
                    tv_zh.setText(info);
                    break;

                case "GRZHYE":
                    tt_zhye.setText(title);
                    tv_zhye.setText(info);
                    break;

                case "GRJCJS":
                    tt_jcjs.setText(title);
                    tv_jcjs.setText(info);
                    break;

                case "DWZH":
                    tt_dwzh.setText(title);
                    tv_dwzh.setText(info);

                    break;
                case "DWMC":
                    tt_dwmc.setText(title);
                    tv_dwmc.setText(info);

                    break;
                case "SSJG":
                    tt_glb.setText(title);
                    tv_glb.setText(info);

                    break;
                case "XingMing":
                    tt_xm.setText(title);
                    tv_xm.setText(info);
                    break;
                case "GRZHZT":
                    tt_zt.setText(title);
                    break;
                case "mergoaccnum":
                    tv_zt.setText(info);
                    break;

                case "ZHHJY":
                    tt_jcny.setText(title);
                    tv_jcny.setText(info);
                    break;

                case "YJCEHJ":
                    tt_yjjs.setText(title);
                    tv_yjjs.setText(info);
                    break;
            }
        }
    }

    /**
     * Message 1 follows the account query. Message 99 follows the report thread, which posts back
     * here so the views are touched on the main thread. Once the screen is left, a late message is
     * dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 99 can arrive after the user has left, because the report thread keeps
            // running.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // If several entries carry code 5001, the last one supplies businessName and
                    // serviceCode. isFwpj is only ever set to true, never back to false.
                    if (fwpjListBean != null) {
                        for (int i = 0; i < fwpjListBean.getParams().size(); i++) {
                            if (fwpjListBean.getParams().get(i).getServiceCode().equals("5001")) {
                                businessName = fwpjListBean.getParams().get(i).getBusinessName();
                                serviceCode = fwpjListBean.getParams().get(i).getServiceCode();
                                isFwpj = true;
                            }
                        }
                    }
                    // With a report pending, the rows stay empty until message 99 comes back.
                    if (isFwpj) {
                        httpRequestUp();
                    } else {
                        viewSetData();
                    }

                    break;

                case 99:
                    // Both branches dismiss the progress view and fill the rows, so the account
                    // data is shown whether or not the report reply is empty.
                    if ("".equals(resultUp) || resultUp == null) {
                        fwpjProgressView.dismiss();
                        viewSetData();
                        showDialog(AccumulationFundQuery.this, "返回数据为空！");
                    } else {
                        fwpjProgressView.dismiss();
                        viewSetData();
                        Log.e(TAG,"--------resultUp-----"+resultUp);
                        // The reply's urlInfo goes through getGmPwd with "jiemi", and the result
                        // is the url later passed to showDialogfwpj. If that throws, url keeps its
                        // earlier value, which is null on the first pass.
                        SjUpBean upBean = GsonUtils.stringToObject(resultUp, new SjUpBean());
                        try {
                            url = BaseApplication.getGmPwd(upBean.getUrlInfo(), "jiemi");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG","------url-----"+url);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 from the login screen acts. The cache is cleared before the screen is
        // rebuilt, so the rebuilt onCreate sends its query after the clean. Older platforms
        // without recreate restart the activity with the same intent instead.
        if (resultCode == 2) {
            OkgoDataCleanManager.cleanInternalCache(this);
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
    public void onClick(View v) {
        switch (v.getId()) {
            // Same target as btnOnclick.
            case R.id.ll_detail:
                Intent intent = new Intent(this, AccumulationFundDetail.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * resultUp and seqno are written on the report thread before it sends message 99, and are read
     * in the handler on the main thread.
     */
    private boolean isFwpj = false;
    private String url;
    private String businessName;
    private String serviceCode;
    private String seqno;
    private String resultUp;

    /**
     * Each call shows the progress view and starts a new thread; the thread's message 99 dismisses
     * it again.
     */
    public void httpRequestUp() {
        fwpjProgressView.show();
        new Thread(runnable).start();
    }

    Runnable runnable = new Runnable() {
        //叠加的参数添加写在这里
        public void run() {
            //1.判断当前时间
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The pattern gives 24-hour local time with seconds.
            String ser_time = dateformat.format(new Date(System.currentTimeMillis()));
            // The user id and the current milliseconds are joined as text; an id "42" at 1000 ms
            // gives "421000".
            seqno = getUserId_2() + System.currentTimeMillis();
            //新建一个JSONObject对象
            JSONObject mapJosn = new JSONObject();
            try {
                mapJosn.put("unitnum", getUnitaccnum());
                mapJosn.put("Company", getUnitaccname());
                mapJosn.put("CompanyAddr", getUnitaddr());
                mapJosn.put("service_code", serviceCode);
                mapJosn.put("service_name", businessName);
                mapJosn.put("service_time", ser_time);
                mapJosn.put("service_addr", "");
                mapJosn.put("countor", "android");
                mapJosn.put("certinum", NetworkApi.getInstance().getAes().decrypt(getCertinum()));
                mapJosn.put("creditType", "111");
                mapJosn.put("username", NetworkApi.getInstance().getAes().decrypt(getAccname()));
                mapJosn.put("prostatus", "3");
                mapJosn.put("proDepart", "示例服务机构");
                mapJosn.put("userProp", "1");
                mapJosn.put("mobile", getPhone());
                mapJosn.put("client_name", "android");
                mapJosn.put("seqno", seqno);
                mapJosn.put("times", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject mSjupObj = new JSONObject();
                //加密信息
                String ybmsg = BaseApplication.getGmPwd(mapJosn.toString(), "jiami");
                mSjupObj.put("centerid", "00083100");
                mSjupObj.put("channelid", "10");
                mSjupObj.put("params", ybmsg);
                //最后对参数进行签名
                String sign = BaseApplication.getGmPwd(ybmsg + "00083100" + "10", "qianming");
                mSjupObj.put("sign", sign);
                Log.e(TAG, "ybmsg===" + mSjupObj.toString().trim());
                // A blocking POST, run on this worker thread rather than the main thread. If it
                // throws, resultUp keeps its earlier value.
                resultUp = BaseApplication.getInstance().sendJsonPost(mSjupObj.toString(), "https://service-report.example/ydhcp/business/service/report");

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent whether or not the POST succeeded, so the progress view is dismissed and the
            // rows are filled in every case.
            Message message = new Message();
            message.what = 99;
            handler.sendMessage(message);
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a report shows the fwpj dialog and is consumed, so the screen stays under it;
        // any other case goes to super (back then finishes).
        if (keyCode == KeyEvent.KEYCODE_BACK && isFwpj) {
            showDialogfwpj(AccumulationFundQuery.this, url);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
