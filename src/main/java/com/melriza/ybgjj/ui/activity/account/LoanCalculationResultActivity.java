/*
 * Fetches and displays a loan trial calculation, then offers two follow-up screens. onCreate reads
 * the loan inputs and a gjjflag boolean from the intent, fills the inherited params map, binds
 * views and wires two buttons. Only then does it send queryLoanCalculationResult, so the callback
 * finds its views assigned. The callback both updates the text views and stores
 * monthRepaymentAmount and repaymentSum in fields, which the comparison button later forwards to
 * DksssdbjActivity. If that button is pressed before the response arrives, those two fields still
 * hold the empty strings they were initialised to.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.model.AccountModelImp;
import com.melriza.ybgjj.model.IAccountModel;
import com.melriza.ybgjj.ui.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanCalculationResultActivity extends BaseActivity {
    public static final String TAG = "LoanCalculationResultActivity";
    private IAccountModel accountModel;
    private TextView
            tv_gdyhke,  //固定月还款额
            tv_gdyhlxze,  //固定利息总额
            tv_gdhkze, //固定还款总额
            tv_sdyhke, //省贷月还款额
            tv_sdyhlxze,  //省贷利息总额
            tv_sdhkze, //省贷还款总额
            tv_notice;

    private Button btn_dkss_ysdbj;
    private Button btn_dkss_hkjh;
    private LinearLayout layout_sdresult;
    private String surplusLoanAmount;
    private String loanDuration;
    private String surplusLoanInterestRate;
    private String commercialLoanInterestRate;
    private String repaymentType;
    private String commercialLoanAmount;
    /**
     * These start as empty strings, not null, so the comparison screen receives a value even if
     * the response lacked the matching key; only the callback overwrites them.
     */
    private String monthRepaymentAmount = "";
    private String repaymentSum = "";
    private String balance = "";
    /**
     * Read with a default of false, so a caller that omits the extra gets the full layout with the
     * layout_sdresult section visible.
     */
    private boolean gjjflag;

    private BaseCallback baseCallback = new BaseCallback(LoanCalculationResultActivity.this, true) {
        @Override
        public void success(String json, String msg) {
            super.success(json, msg);
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("sdrepaymentSum")) {  //省贷利息总额
                    tv_sdyhlxze.setText(jsonObject.getString("sdrepaymentSum"));
                }
                if (jsonObject.has("sdmonthRepaymentAmount")) {
                    tv_sdyhke.setText(jsonObject.getString("sdmonthRepaymentAmount"));
                }
                if (jsonObject.has("sdrepaymentRateSum")) {
                    tv_sdhkze.setText(jsonObject.getString("sdrepaymentRateSum"));
                }
                // Only the on-screen monthly amount gets the 元 suffix; the stored field keeps the
                // raw string so it can be forwarded unchanged as an intent extra.
                if (jsonObject.has("monthRepaymentAmount")) {  //公贷月还款额
                    monthRepaymentAmount = jsonObject.getString("monthRepaymentAmount");
                    tv_gdyhke.setText(jsonObject.getString("monthRepaymentAmount") + "元");
                }
                // The value stored as repaymentSum comes from the repaymentRateSum key; the
                // repaymentSum key itself is only displayed, in tv_gdyhlxze below.
                if (jsonObject.has("repaymentRateSum")) { //公贷还款总额
                    repaymentSum = jsonObject.getString("repaymentRateSum");
                    tv_gdhkze.setText(jsonObject.getString("repaymentRateSum"));
                }
                if (jsonObject.has("repaymentSum")) {
                    tv_gdyhlxze.setText(jsonObject.getString("repaymentSum"));  //公贷利息总额
                }
                jsonObject.has("balance");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caculation_result);
        activity = this;
        Intent intent = getIntent();
        surplusLoanAmount = intent.getStringExtra("surplusLoanAmount");
        loanDuration = intent.getStringExtra("loanDuration");
        surplusLoanInterestRate = intent.getStringExtra("surplusLoanInterestRate");
        commercialLoanInterestRate = intent.getStringExtra("commercialLoanInterestRate");
        repaymentType = intent.getStringExtra("repaymentType");
        commercialLoanAmount = intent.getStringExtra("commercialLoanAmount");
        gjjflag = intent.getBooleanExtra("gjjflag", false);

        setTitle("试算结果");
        setLeftBtnVisible();
        setRightBtnVisible();
        accountModel = new AccountModelImp();



        addParams();
        layout_sdresult = (LinearLayout) findViewById(R.id.layout_sdresult);
        tv_gdyhke = (TextView) findViewById(R.id.tv_gdyhke);
        tv_gdyhlxze = (TextView) findViewById(R.id.tv_gdyhlxze);
        tv_gdhkze = (TextView) findViewById(R.id.tv_gdhkze);
        tv_sdyhke = (TextView) findViewById(R.id.tv_sdyhke);
        tv_sdyhlxze = (TextView) findViewById(R.id.tv_sdyhlxze);
        tv_sdhkze = (TextView) findViewById(R.id.tv_sdhkze);
        tv_notice = (TextView) findViewById(R.id.dkssresult_notice);
        btn_dkss_hkjh = (Button) findViewById(R.id.btn_dkss_hkjh);
        btn_dkss_ysdbj = (Button) findViewById(R.id.btn_dkss_ysdbj);
        // When gjjflag is true the whole layout_sdresult block is hidden; the request still asks
        // for the same values, and the callback still writes into the hidden views.
        if (gjjflag) {
            layout_sdresult.setVisibility(View.GONE);
        }

        btn_dkss_hkjh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards four of the intent inputs to DksshkjhActivity; commercialLoanAmount and
                // commercialLoanInterestRate are not included.
                Intent intent = new Intent(LoanCalculationResultActivity.this, DksshkjhActivity.class);
                intent.putExtra("surplusLoanAmount", surplusLoanAmount);
                intent.putExtra("loanDuration", loanDuration);
                intent.putExtra("surplusLoanInterestRate", surplusLoanInterestRate);
                intent.putExtra("repaymentType", repaymentType);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });

        btn_dkss_ysdbj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // monthRepaymentAmount and repaymentSum here are the fields filled by the
                // callback, not intent values, so their content depends on whether the query has
                // already returned.
                Intent intent = new Intent(LoanCalculationResultActivity.this, DksssdbjActivity.class);
                intent.putExtra("monthRepaymentAmount", monthRepaymentAmount);
                intent.putExtra("repaymentSum", repaymentSum);
                //商贷金额使用公积金贷款金额
                intent.putExtra("commercialLoanAmount", surplusLoanAmount);
                intent.putExtra("loanDuration", loanDuration);
                intent.putExtra("commercialLoanInterestRate", commercialLoanInterestRate);
                intent.putExtra("repaymentType", repaymentType);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
        });
        // 查询
        accountModel.queryLoanCalculationResult(LoanCalculationResultActivity.this, params, baseCallback);
    }

    /**
     * Must run after the intent extras are read in onCreate, since it copies those fields into the
     * inherited params map; setPublicParams runs last so the base class adds its shared entries to
     * the same map.
     */
    public void addParams() {
        params.put("buzType", "5082");
        params.put("loanDuration", loanDuration);
        params.put("surplusLoanAmount", surplusLoanAmount);
        params.put("surplusLoanInterestRate", surplusLoanInterestRate);
        params.put("commercialLoanInterestRate", commercialLoanInterestRate);
        params.put("repaymentType", repaymentType);
        params.put("commercialLoanAmount", commercialLoanAmount);
        setPublicParams();
    }
}
