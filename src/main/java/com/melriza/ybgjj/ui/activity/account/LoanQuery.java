/*
 * Loan query screen: onCreate builds the request parameters and sends the loan query through the
 * account model, with the scroll view hidden until the callback answers. A successful reply is
 * parsed into accountEntity and passed to the main-thread handler as message 1, which looks for a
 * 5072 entry in fwpjListBean. Without one, the loan fields are filled at once. With one, a worker
 * thread posts an encrypted, signed service report and sends message 99, after which the fields
 * are filled and the decrypted url is kept for the dialog that back then shows.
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
import com.melriza.okgo.OkGo;
import com.melriza.okgo.cache.CacheManager;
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
import com.melriza.ybgjj.util.StringUtils;
import com.melriza.ybgjj.util.Toaster;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 贷款查询
 */

public class LoanQuery extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoanQuery";
    /**
     * Value views. Each one pairs with the tt_ view of the same suffix, and viewSetData fills both
     * from one result entry picked by its name.
     */
    private TextView tv_dkye, tv_hth, tv_yqje, tv_jkrq, tv_zhmc, tv_hkzh, tv_xm, tv_sfz, tv_dkqc, tv_hkrq, tv_hkyh,
            tv_hkfs, tv_dkje, tv_dkll, tv_yqlx, tv_fx;
    private TextView tt_dkye, tt_hth, tt_yqje, tt_jkrq, tt_zhmc, tt_hkzh, tt_xm, tt_sfz, tt_dkqc, tt_hkrq, tt_hkyh,
            tt_hkfs, tt_dkje, tt_dkll, tt_yqlx, tt_fx;

    /**
     * Set in onSuccess before message 1 is sent, so it is already there when viewSetData reads it,
     * whether directly from case 1 or later from case 99.
     */
    private AccountEntityNew accountEntity;
    private IAccountModel accountModel;
    private ScrollView scrollView;

    private Button ll_detail;
    /**
     * Rebuilt by each addLoanListParams call; its string form goes into params as ybmapMessage.
     */
    private JSONObject jsonObject;
    /**
     * Written by the worker thread in runnable and read only in handler case 99, which that same
     * thread triggers after writing it.
     */
    private String resultUp;//返回的数据
    private String businessName;
    /**
     * Copied from the last fwpjListBean entry whose service code is 5072; runnable sends both in
     * the report.
     */
    private String serviceCode;
    /**
     * The user id string with the current milliseconds appended. For example, id "42" at 1000 ms
     * gives "421000".
     */
    private String seqno;
    /**
     * Decrypted from the report reply's urlInfo and passed to showDialogfwpj. It stays null until
     * a non-empty reply is decrypted without error.
     */
    private String url;
    /**
     * Shown by httpRequestUp and dismissed in both branches of case 99.
     */
    private ProgressView fwpjProgressView;
    /**
     * Set true in case 1 and never set back to false. From then on, both back paths show the
     * dialog instead of finishing.
     */
    private boolean isFwpj=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_query);

        activity = this;

        fwpjProgressView = new ProgressView(this);

        setTitle("贷款信息查询");
        ((LinearLayout)findViewById(R.id.header_icon_back)).setVisibility(View.VISIBLE);
        ((LinearLayout)findViewById(R.id.header_icon_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as onKeyDown, so the header arrow and the hardware back key behave
                // alike.
                if(isFwpj){
                    showDialogfwpj(LoanQuery.this,url);
                }else {
                    finish();
                }
            }
        });
        setRightBtnVisible();

        // Must come first: it assigns scrollView, used on the next line, and accountModel, which
        // vistNet needs.
        initView();
        // Kept hidden while the request runs; every branch of onSuccess and onError makes it
        // visible again.
        scrollView.setVisibility(View.INVISIBLE);
        // Fills params before vistNet sends them.
        addLoanListParams();
        vistNet();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels the OkGo requests tagged with this activity, so their callbacks do not touch
        // views after destruction.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    private void initView() {
        accountModel = new AccountModelImp();

        tt_dkye = (TextView) findViewById(R.id.tt_dkye);
        tv_dkye = (TextView) findViewById(R.id.tv_dkye);
        tt_hth = (TextView) findViewById(R.id.tt_hth);
        tv_hth = (TextView) findViewById(R.id.tv_hth);
        tt_yqje = (TextView) findViewById(R.id.tt_yqje);
        tv_yqje = (TextView) findViewById(R.id.tv_yqje);
        tt_jkrq = (TextView) findViewById(R.id.tt_jkrq);
        tv_jkrq = (TextView) findViewById(R.id.tv_jkrq);
        tt_zhmc = (TextView) findViewById(R.id.tt_zhmc);
        tv_zhmc = (TextView) findViewById(R.id.tv_zhmc);
        tt_hkzh = (TextView) findViewById(R.id.tt_hkzh);
        tv_hkzh = (TextView) findViewById(R.id.tv_hkzh);
        tt_xm = (TextView) findViewById(R.id.tt_xm);
        tv_xm = (TextView) findViewById(R.id.tv_xm);
        tt_sfz = (TextView) findViewById(R.id.tt_sfz);
        tv_sfz = (TextView) findViewById(R.id.tv_sfz);
        tt_dkqc = (TextView) findViewById(R.id.tt_dkqc);
        tv_dkqc = (TextView) findViewById(R.id.tv_dkqc);
        tt_hkrq = (TextView) findViewById(R.id.tt_hkrq);
        tv_hkrq = (TextView) findViewById(R.id.tv_hkrq);
        tt_hkyh = (TextView) findViewById(R.id.tt_hkyh);
        tv_hkyh = (TextView) findViewById(R.id.tv_hkyh);
        tt_hkfs = (TextView) findViewById(R.id.tt_hkfs);
        tv_hkfs = (TextView) findViewById(R.id.tv_hkfs);
        tt_dkje = (TextView) findViewById(R.id.tt_dkje);
        tv_dkje = (TextView) findViewById(R.id.tv_dkje);
        tt_dkll = (TextView) findViewById(R.id.tt_dkll);
        tv_dkll = (TextView) findViewById(R.id.tv_dkll);
        tt_yqlx = (TextView) findViewById(R.id.tt_yqlx);
        tv_yqlx = (TextView) findViewById(R.id.tv_yqlx);
        tt_fx = (TextView) findViewById(R.id.tt_fx);
        tv_fx = (TextView) findViewById(R.id.tv_fx);
        ll_detail = (Button) findViewById(R.id.ll_detail);
        // Routed through onClick to the detail screen.
        ll_detail.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

    }

    /**
     * 贷款查询列表参数
     */
    public void addLoanListParams() {
        jsonObject = new JSONObject();
        try {
            // The contract number is encrypted before it is placed in the nested JSON.
            jsonObject.put("loancontrnum", NetworkApi.getInstance().getAes().encrypt(getJkhtbh()));
            // Goes into the nested JSON as stored, while the top-level certinum below is the
            // decrypted form of the same value.
            jsonObject.put("certinum", getCertinum());//证件号码
        } catch (JSONException e) {
            // On failure, ybmapMessage carries only the keys put before the exception.
            e.printStackTrace();
        }
        params.put("buzType", "5071");
        params.put("certinum", NetworkApi.getInstance().getAes().decrypt(getCertinum()));

        params.put("ybmapMessage", jsonObject.toString());
        // Runs after the query-specific keys have been added.
        setPublicParams();
    }

    private void vistNet() {
        // The reply arrives in baseCallback. With NO_CACHE, a new network request is made each
        // time.
        accountModel.queryLoanInfo(this, CacheMode.NO_CACHE, params, baseCallback);
    }

    /**
     * Called by the generated view binder for btn_query_detail. It opens the same screen as the
     * ll_detail button.
     */
    public void btnOnclick() {
        startActivity(new Intent(this, LoanDetail.class));
    }

    private BaseCallback baseCallback = new BaseCallback(this, true) {

        @Override
        public void onCacheSuccess(String s, Call call) {
            super.onCacheSuccess(s, call);
            // A cached reply goes through the same parsing as a network reply, with no response
            // object.
            onSuccess(s, call, null);
        }

        @Override
        public void onSuccess(String s, Call call, Response response) {
            LogUtil.json(TAG, s);

            //解析返回的json串

            try {
                JSONObject obj = new JSONObject(s);
                // optString returns an empty string for a missing key. A reply without recode
                // therefore falls to the last branch and shows an empty message.
                String recode = obj.optString("recode");
                String msg = obj.optString("msg");
                String result = obj.optString("result");
                if (AppCommonConstant.SUCCESS.equals(recode)) {
                    scrollView.setVisibility(View.VISIBLE);
                    LogUtil.i(TAG, "onSuccess: " + result);
                    // The whole reply, not only result, is mapped onto the entity.
                    accountEntity = JsonUtil.jsonToBean(s, AccountEntityNew.class);

                    // The fwpj check and the view updates run later in handleMessage instead of
                    // inside the callback.
                    Message msgg = new Message();
                    msgg.what = 1;
                    handler.sendMessage(msgg);
                } else if (StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT1, recode) || StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT2, recode)) {
                    scrollView.setVisibility(View.VISIBLE);
                    Toaster.show(msg);
                    Intent intent = new Intent(LoanQuery.this, LoginActivity.class);
                    // Request code 1 is not checked when the result comes back. Only a result code
                    // of 2 in onActivityResult triggers a reload.
                    startActivityForResult(intent, 1);//跳转到登录界面
                } else {
                    scrollView.setVisibility(View.VISIBLE);
                    Toaster.show(msg);
                }
            } catch (JSONException e) {
                // A reply that is not JSON just reveals the views with their layout defaults.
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
                Toast.makeText(LoanQuery.this, response.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Built during activity construction on the main thread, so it runs on the main looper. The
     * worker thread in runnable reaches the views only through these messages. Once the screen
     * is left, a late message is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Every entry is scanned, so when several carry 5072 the last one supplies the
                // name and code. Example: codes [5070, 5072] give the second entry's values and
                // isFwpj true. A null fwpjListBean leaves isFwpj as it was.
                case 1://贷款查询成功
                    if (fwpjListBean != null) {
                        for (int i = 0; i < fwpjListBean.getParams().size(); i++) {
                            if (fwpjListBean.getParams().get(i).getServiceCode().equals("5072")) {
                                businessName = fwpjListBean.getParams().get(i).getBusinessName();
                                serviceCode = fwpjListBean.getParams().get(i).getServiceCode();
                                isFwpj=true;
                            }
                        }
                    }
                    if(isFwpj){
                        // With a report due, the loan fields are filled only in case 99, after the
                        // report thread finishes, whether or not it succeeded.
                        httpRequestUp();
                    }else {
                        viewSetData();
                    }
                    break;
                // Reached once per httpRequestUp, because runnable always sends 99 even after an
                // exception.
                case 99://服务评价上报返回
                    // Null and empty replies are handled alike. The loan fields are still filled
                    // and url keeps its earlier value.
                    if (("".equals(resultUp) || resultUp == null)) {
                        fwpjProgressView.dismiss();
                        viewSetData();
                        showDialog(LoanQuery.this,"返回数据为空！");
                    } else {
                        fwpjProgressView.dismiss();
                        viewSetData();
                        SjUpBean upBean = GsonUtils.stringToObject(resultUp, new SjUpBean());
                        Log.e(TAG, "--------resultUp-----" + resultUp);
                        // If decryption throws, url keeps its earlier value.
                        try {
                            //解密
                            url = BaseApplication.getGmPwd(upBean.getUrlInfo(),"jiemi");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.e("TAG","------url-----"+url);
                    }
                    break;
            }
        }
    };

    /**
     * Maps result entries to view pairs by name. Unmatched names, including loaneetype, change
     * nothing, and the views keep their layout text. The repaymode entry gives the title and the
     * bankremark2 entry gives the value of the same hkyh row.
     */
    private void viewSetData() {
        for (int i = 0; i < accountEntity.getResult().size(); i++) {
            AccountEntityNew.ResultBean result = accountEntity.getResult().get(i);
            String name = result.getName();
            String info = result.getInfo();
            String title=result.getTitle();
            switch (name) {
                case "loanbal":
                    tt_dkye.setText(title);
                    tv_dkye.setText(info);
                    break;
                case "loancontrnu":
                    tt_hth.setText(title);
                    tv_hth.setText(info);
                    break;
                // This entry fills two rows, the yqje pair and the yqlx pair, with the same title
                // and value.
                case "oweamt":
                    tt_yqje.setText(title);
                    tv_yqje.setText(info);
                    tt_yqlx.setText(title);
                    tv_yqlx.setText(info);
                    break;
                case "loandate":
                    tt_jkrq.setText(title);
                    tv_jkrq.setText(info);
                    break;
                case "instname":
                    tt_zhmc.setText(title);
                    tv_zhmc.setText(info);
                    break;
                case "bankname":
                    tt_hkzh.setText(title);
                    tv_hkzh.setText(info);
                    break;
                case "accname":
                    tt_xm.setText(title);
                    tv_xm.setText(info);
                    break;
                case "certinum":
                    tt_sfz.setText(title);
                    tv_sfz.setText(info);
                    break;
                case "loanterm":
                    tt_dkqc.setText(title);
                    tv_dkqc.setText(info);
                    break;
                case "contrenddat":
                    tt_hkrq.setText(title);
                    tv_hkrq.setText(info);
                    break;
                case "repaymode":
                    tt_hkyh.setText(title);
                    break;
                case "grckzhhm":
                    tt_hkfs.setText(title);
                    tv_hkfs.setText(info);
                    break;
                case "bankremark2":
                    tv_hkyh.setText(info);
                    break;
                case "loanamt":
                    tt_dkje.setText(title);
                    tv_dkje.setText(info);
                    break;
                case "loanrate":
                    tt_dkll.setText(title);
                    tv_dkll.setText(info);
                    break;
                case "owecnt":
                    tt_fx.setText(title);
                    tv_fx.setText(info);
                    break;
                case "loaneetype":
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 2 reloads. The cached queryLoanInfo entry is removed first, so the
        // reload cannot reuse the old answer.
        if (resultCode == 2) {
            CacheManager.INSTANCE.remove("queryLoanInfo");
            // recreate needs API 11 or higher. Older systems restart by finishing and starting the
            // same intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {//如果系统大于3.0以上版本，重新创建activity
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
        // Pending requests are cancelled before the back handling finishes the activity.
        OkGo.getInstance().cancelTag(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_detail) {//贷款详情页面
            startActivity(new Intent(this, LoanDetail.class));
        }
    }

    //调用上报服务评价接口
    public void httpRequestUp(){
        // The progress view stays up until case 99 dismisses it.
        fwpjProgressView.show();
        // The report is posted from a new thread, and the result returns through the handler.
        new Thread(runnable).start();
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //定义并获取当前系统时间赋值给对应字段
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // serviceTime and seqno each read the clock separately, so their milliseconds can
            // differ slightly.
            Date date = new Date(System.currentTimeMillis());
            String serviceTime = simpleDateFormat.format(date);
            //唯一标识传一串用户编号+当前系统时间
            seqno=getUserId_2()+System.currentTimeMillis();
            JSONObject upServiceCode = new JSONObject();
            // A JSONException here leaves the payload with only the fields put so far, and it is
            // still encrypted and sent.
            try {
                upServiceCode.put("unitnum", getUnitaccnum());
                upServiceCode.put("Company", getUnitaccname());
                upServiceCode.put("CompanyAddr", getUnitaddr());
                upServiceCode.put("service_code", serviceCode);
                upServiceCode.put("service_name", businessName);
                upServiceCode.put("service_time", serviceTime);
                upServiceCode.put("service_addr", "");
                upServiceCode.put("countor", "android");
                upServiceCode.put("certinum", NetworkApi.getInstance().getAes().decrypt(getCertinum()));
                upServiceCode.put("creditType", "111");
                upServiceCode.put("username", NetworkApi.getInstance().getAes().decrypt(getAccname()));
                upServiceCode.put("prostatus", "3");
                upServiceCode.put("proDepart", "宜宾市住房公积金管理中心");
                upServiceCode.put("userProp", "1");
                upServiceCode.put("mobile", getPhone());
                upServiceCode.put("client_name", "android");
                upServiceCode.put("seqno", seqno);
                upServiceCode.put("times", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                JSONObject ybmsg = new JSONObject();
                // The whole payload is encrypted with getGmPwd mode "jiami", and that ciphertext
                // is what goes into params.
                String params = BaseApplication.getGmPwd(upServiceCode.toString(),"jiami");
                ybmsg.put("centerid", "00083100");
                ybmsg.put("channelid", "10");
                ybmsg.put("params", params);
                ybmsg.put("sign", BaseApplication.getGmPwd(params+"0008310010","qianming"));//params密文拼接centerid+channelid
                Log.e("TAG", "ybmsg===" + ybmsg.toString().trim());
                // Blocking post. Any exception before or during it leaves resultUp unchanged: null
                // on the first run, otherwise the previous reply.
                resultUp = BaseApplication.getInstance().sendJsonPost(ybmsg.toString(),"https://gjjxxfb.yibin.gov.cn/ydhcp/business/service/report");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent after both try blocks regardless of outcome, so the handler always dismisses
            // the progress view and fills the fields.
            Message msg = new Message();
            msg.what = 99;
            handler.sendMessage(msg);
        }
    };

    //物理实体返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a report shows the fwpj dialog and is consumed, so the screen stays under it;
        // any other case goes to super (back then finishes).
        if (keyCode == KeyEvent.KEYCODE_BACK && isFwpj) {
            showDialogfwpj(this, url);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
