/*
 * Shows a comparison of monthly repayment and total repayment figures, fetched from the server as
 * a loan comparison request. onCreate copies six string extras from the launching intent into
 * fields. addParams writes them, plus a fixed buzType, into the inherited params map.
 * compareToLoan is sent last, with baseCallback. When the response arrives, the callback fills six
 * text views from matching JSON keys and appends the currency suffix 元, and any key missing from
 * the response leaves its view unchanged.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.model.AccountModelImp;
import com.melriza.ybgjj.model.IAccountModel;
import com.melriza.ybgjj.ui.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DksssdbjActivity extends BaseActivity {
    public static final String TAG = "DksssdbjActivity";
    private IAccountModel accountModel;
    private TextView tv_yhke_gjjdk,tv_yhke_sydk,tv_yhke_ce,tv_hkze_gjjdk,tv_hkze_sydk,tv_hkze_ce;
    /**
     * These six extras are read as strings and passed on without conversion; an extra the caller
     * did not supply stays null and is handed to params.put as null.
     */
    String monthRepaymentAmount;
    String repaymentSum;
    String commercialLoanAmount;
    String loanDuration;
    String commercialLoanInterestRate; //商贷利率
    String repaymentType;
    /**
     * Each of the six keys is optional: a key absent from the response leaves its TextView at the
     * layout default, and a malformed body is only logged by the catch, so the screen stays blank
     * instead of crashing.
     */
    private BaseCallback baseCallback = new BaseCallback(DksssdbjActivity.this, true) {
        @Override
        public void success(String json, String msg) {
            super.success(json, msg);
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("surplusMonthRepaymentAmount")) {
                    tv_yhke_gjjdk.setText(jsonObject.getString("surplusMonthRepaymentAmount") +"元");
                }
                if (jsonObject.has("commercialMonthRepaymentAmount")) {
                    tv_yhke_sydk.setText(jsonObject.getString("commercialMonthRepaymentAmount") + "元");
                }
                if (jsonObject.has("balanceMonthRepaymentAmount")) {
                    tv_yhke_ce.setText(jsonObject.getString("balanceMonthRepaymentAmount") + "元");
                }
                if (jsonObject.has("surplusRepaymentSum")) {
                    tv_hkze_gjjdk.setText(jsonObject.getString("surplusRepaymentSum") + "元");
                }
                if (jsonObject.has("commercialRepaymentSum")) {
                    tv_hkze_sydk.setText(jsonObject.getString("commercialRepaymentSum") + "元");
                }
                if (jsonObject.has("balanceRepaymentSum")) {
                    tv_hkze_ce.setText(jsonObject.getString("balanceRepaymentSum") + "元");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dkss_sdbj);
        activity = this;
        setTitle("与商贷比较");
        setLeftBtnVisible();
        setRightBtnVisible();
        Intent intent = getIntent();
        monthRepaymentAmount = intent.getStringExtra("monthRepaymentAmount");
        repaymentSum = intent.getStringExtra("repaymentSum");
        commercialLoanAmount = intent.getStringExtra("commercialLoanAmount");
        loanDuration = intent.getStringExtra("loanDuration");
        commercialLoanInterestRate = intent.getStringExtra("commercialLoanInterestRate");
        repaymentType = intent.getStringExtra("repaymentType");
        accountModel = new AccountModelImp();

        // Params are built before the views are looked up, but the request is sent only at the
        // end, after all six TextViews are assigned, because the callback writes into them.
        addParams();
        tv_yhke_gjjdk = (TextView) findViewById(R.id.tv_yhke_gjjdk);
        tv_yhke_sydk = (TextView) findViewById(R.id.tv_yhke_sydk);
        tv_yhke_ce = (TextView) findViewById(R.id.tv_yhke_ce);
        tv_hkze_gjjdk = (TextView) findViewById(R.id.tv_hkze_gjjdk);
        tv_hkze_sydk = (TextView) findViewById(R.id.tv_hkze_sydk);
        tv_hkze_ce = (TextView) findViewById(R.id.tv_hkze_ce);
        accountModel.compareToLoan(DksssdbjActivity.this, params, baseCallback);
    }

    private String getUrlParams(){
        StringBuffer buffer = new StringBuffer();
        return buffer.append("&monthRepaymentAmount=").append(monthRepaymentAmount).append("&repaymentSum=").append(repaymentSum)
                .append("&commercialLoanAmount=").append(commercialLoanAmount).append("&loanDuration=").append(loanDuration)
                .append("&commercialLoanInterestRate=").append(commercialLoanInterestRate).append("&repaymentType=").append(repaymentType)
                .toString();
    }

    /**
     * Writes into the inherited params map, then setPublicParams adds the base class's shared
     * entries; it must run after the intent extras are read, or every value put here would be
     * null.
     */
    public void addParams(){
        params.put("buzType", "5082");
        params.put("loanDuration", loanDuration);
        params.put("monthRepaymentAmount", monthRepaymentAmount);
        params.put("repaymentSum", repaymentSum);
        params.put("commercialLoanAmount", commercialLoanAmount);
        params.put("commercialLoanInterestRate", commercialLoanInterestRate);
        params.put("repaymentType", repaymentType);
        setPublicParams();
    }
}
