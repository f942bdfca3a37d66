/*
 * Loan repayment trial screen: the user picks a loan type (housing fund only, or combined with a
 * commercial loan), a repayment method and a term of 1 to 30 years, then enters amounts in units
 * of ten thousand and rates. The term is written into the inherited params and
 * queryLoanCalculation is called at start, on each term selection and on reset. baseCallback then
 * fills the rate fields from the response. The calculate button validates the typed text, scales
 * amounts by 10000 and passes everything as string extras to LoanCalculationResultActivity.
 * loanDuration and repaymentType are shared between the listeners and the button handler.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.model.AccountModelImp;
import com.melriza.ybgjj.model.IAccountModel;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.adapter.LoanCalculationAdapter;
import com.melriza.ybgjj.util.LogUtil;
import com.melriza.ybgjj.util.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房贷试算
 */
public class LoanCalculationActivity extends BaseActivity {
    /**
     * Log tag used by the calculate handler.
     */
    public static final String TAG = "DkssActivity";
    private RadioGroup rg_dklx, rg_hkfs;
    private EditText et_gjjdkje, et_sydkje, et_gjjdkll, et_sydkll;
    private Spinner sp_dknx, sp_hkfs;
    private Button btn_dkss_js, btn_dkss_reset;
    /**
     * 公积金贷款本金
     */
    private String surplusLoanAmountTmp, surplusLoanAmount;
    /**
     * Commercial-loan amount: the Tmp field holds the trimmed text as typed, in units of ten
     * thousand; the other holds that value multiplied by 10000, which is what gets sent on.
     */
    private String commercialLoanAmountTmp, commercialLoanAmount;
    /**
     * 利率
     */
    private String surplusLoanInterestRateTmp, surplusLoanInterestRate, commercialLoanInterestRate, commercialLoanInterestRateTmp;
    /**
     * 贷款年限
     */
    private String loanDuration = "20";
    /**
     * 还款方式
     */
    private String repaymentType;

    public static final int LOAD_LL = 1;
    /**
     * Created here, after the first addParams call; each of the three queries goes through it.
     */
    private IAccountModel accountModel;
    private LinearLayout layout_sydkje, layout_sydkll;
    /**
     * Adapter over the thirty term labels from getData.
     */
    private LoanCalculationAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_calculation);
        activity = this;
        setTitle("还款试算");
        setLeftBtnVisible();
        setRightBtnVisible();
        // Fills params with the default term "20" so the query at the end of onCreate has a term.
        addParams();

        accountModel = new AccountModelImp();

        layout_sydkje = (LinearLayout) findViewById(R.id.layout_sydkje);
        layout_sydkll = (LinearLayout) findViewById(R.id.layout_sydkll);

        et_gjjdkje = (EditText) findViewById(R.id.et_gjjdkje);
        et_sydkje = (EditText) findViewById(R.id.et_sydkje);
        et_gjjdkll = (EditText) findViewById(R.id.et_gjjdkll);
        et_sydkll = (EditText) findViewById(R.id.et_sydkll);

        btn_dkss_js = (Button) findViewById(R.id.btn_dkss_js);
        btn_dkss_reset = (Button) findViewById(R.id.btn_dkss_reset);

        rg_dklx = (RadioGroup) findViewById(R.id.rg_dklx);
        rg_dklx.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A combined loan shows the commercial amount and rate rows. Housing fund only
                // hides them, and the calculate handler then reads neither commercial field.
                switch (checkedId) {
                    case R.id.rb_gjjdk:
                        layout_sydkje.setVisibility(View.GONE);
                        layout_sydkll.setVisibility(View.GONE);
                        break;
                    case R.id.rb_zhdk:
                        layout_sydkje.setVisibility(View.VISIBLE);
                        layout_sydkll.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        rg_hkfs = (RadioGroup) findViewById(R.id.rg_hkfs);
        rg_hkfs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                // Keeps repaymentType in step with the selection. The calculate handler sets it
                // again from the checked id, so the extra does not depend on this listener having
                // fired.
                switch (checkedId) {
                    case R.id.rb_hkfs_debj:
                        repaymentType = "20";
                        break;
                    case R.id.rb_hkfs_debx:
                        repaymentType = "10";
                        break;
                    default:
                        break;
                }
            }
        });
        sp_dknx = (Spinner) findViewById(R.id.sp_dknx);
        mAdapter = new LoanCalculationAdapter(this, getData());
        sp_dknx.setAdapter(mAdapter);
        sp_dknx.setPrompt("请选择贷款期限");
        // Index 19 is "20年  240期", matching the loanDuration default "20".
        sp_dknx.setSelection(19);
        sp_dknx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // Looks up the first view with the platform id text1 in the activity's hierarchy
                // and recolours its text.
                TextView tv = (TextView) findViewById(android.R.id.text1);
                tv.setTextColor(0xff989898);
                // Position is zero-based, so position 0 gives "1" year and position 29 gives "30".
                loanDuration = String.valueOf(position + 1);
                // params must be rebuilt before the query so that the request carries the newly
                // selected term.
                addParams();
                accountModel.queryLoanCalculation(LoanCalculationActivity.this, params, baseCallback);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btn_dkss_js.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Both housing-fund inputs are read before branching because both loan types
                // validate them.
                surplusLoanAmountTmp = et_gjjdkje.getText().toString().trim();
                surplusLoanInterestRateTmp = et_gjjdkll.getText().toString().trim();
                if (rg_dklx.getCheckedRadioButtonId() == R.id.rb_gjjdk) {
                    // A leading dot gets a zero prefixed, e.g. ".5" becomes "0.5". A lone "." is
                    // left as it is and is caught below by the dot check.
                    if (!surplusLoanAmountTmp.equals("") && surplusLoanAmountTmp.length() != 1 && surplusLoanAmountTmp.substring(0, 1).equals(".")) {
                        surplusLoanAmountTmp = "0" + surplusLoanAmountTmp;
                        LogUtil.i(TAG, "et_gjjdkje===0" + et_gjjdkje.getText().toString().trim());
                    }
                    if (!surplusLoanInterestRateTmp.equals("") && surplusLoanInterestRateTmp.length() != 1 && surplusLoanInterestRateTmp.substring(0, 1).equals(".")) {
                        surplusLoanInterestRateTmp = "0" + surplusLoanInterestRateTmp;
                    }
                    // Checks run in order and stop at the first failure, so only one toast shows.
                    // Amounts are in ten-thousands: "0.8" passes the negative and zero checks but
                    // fails the check against 1.
                    if (surplusLoanAmountTmp.equals("")) {
                        Toaster.show("请输入公积金贷款金额！");
                    } else if (surplusLoanAmountTmp.substring(0, 1).equals(".")) {
                        Toaster.show("请正确输入公积金贷款金额！");
                    } else if (!surplusLoanAmountTmp.equals("") && Double.valueOf(surplusLoanAmountTmp) < 0) {
                        Toaster.show("公积金贷款金额不能小于0！");

                    } else if (!surplusLoanAmountTmp.equals("") && Double.valueOf(surplusLoanAmountTmp) == 0) {
                        Toaster.show("公积金贷款金额不能为0！");
                    } else if (!surplusLoanAmountTmp.equals("") && Double.valueOf(surplusLoanAmountTmp) < 1) {
                        Toaster.show("公积金贷款金额不能小于1万！");
                    } else if (surplusLoanInterestRateTmp.equals("")) {
                        Toaster.show("请输入公积金贷款利率！");
                    } else if (surplusLoanInterestRateTmp.substring(0, 1).equals(".")) {
                        Toaster.show("请正确输入公积金贷款利率！");
                    } else if (Double.valueOf(surplusLoanInterestRateTmp) > 100d) {
                        Toaster.show("公积金贷款利率不能大于100！");
                    } else if (Double.valueOf(surplusLoanInterestRateTmp) == 0d) {
                        Toaster.show("公积金贷款利率不能为0！");
                    } else if (Double.valueOf(surplusLoanInterestRateTmp) < 0) {
                        Toaster.show("公积金贷款利率不能小于0！");
                    } else {
                        // e.g. "12.5" becomes "125000.0", since String.valueOf of a double keeps
                        // the decimal part.
                        surplusLoanAmount = String.valueOf(Double.valueOf(surplusLoanAmountTmp) * 10000);
                        Intent intent = new Intent(LoanCalculationActivity.this, LoanCalculationResultActivity.class);
                        intent.putExtra("surplusLoanAmount", surplusLoanAmount);
                        intent.putExtra("loanDuration", loanDuration);
                        intent.putExtra("surplusLoanInterestRate", surplusLoanInterestRateTmp);
                        // On this path the commercial rate is the last value taken from a server
                        // response, or null if none has arrived; the typed commercial rate is not
                        // read.
                        intent.putExtra("commercialLoanInterestRate", commercialLoanInterestRate);
                        // repaymentType is put only when one of the two buttons is checked;
                        // otherwise the extra is absent.
                        if (rg_hkfs.getCheckedRadioButtonId() == (R.id.rb_hkfs_debx)) {
                            repaymentType = "10";
                            intent.putExtra("repaymentType", repaymentType);
                        } else if (rg_hkfs.getCheckedRadioButtonId() == (R.id.rb_hkfs_debj)) {
                            repaymentType = "20";
                            intent.putExtra("repaymentType", repaymentType);
                        }
                        // gjjflag is put only on this path, and the combined path never sets it.
                        // Here commercialLoanAmount carries the housing-fund amount.
                        intent.putExtra("gjjflag", true);
                        intent.putExtra("commercialLoanAmount", surplusLoanAmount);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                } else if (rg_dklx.getCheckedRadioButtonId() == R.id.rb_zhdk) {
                    commercialLoanAmountTmp = et_sydkje.getText().toString().trim();
                    commercialLoanInterestRateTmp = et_sydkll.getText().toString().trim();

                    LogUtil.i(TAG, "et_gjjdkje=" + surplusLoanAmountTmp);
                    // Same leading-dot repair as in the housing-fund-only branch, applied to all
                    // four inputs.
                    if (!surplusLoanAmountTmp.equals("") && surplusLoanAmountTmp.length() != 1 && surplusLoanAmountTmp.substring(0, 1).equals(".")) {
                        surplusLoanAmountTmp = "0" + surplusLoanAmountTmp;
                    }
                    if (!commercialLoanAmountTmp.equals("") && commercialLoanAmountTmp.length() != 1 && commercialLoanAmountTmp.substring(0, 1).equals(".")) {
                        commercialLoanAmountTmp = "0" + commercialLoanAmountTmp;
                    }

                    if (!surplusLoanInterestRateTmp.equals("") && surplusLoanInterestRateTmp.length() != 1 && surplusLoanInterestRateTmp.substring(0, 1).equals(".")) {
                        surplusLoanInterestRateTmp = "0" + surplusLoanInterestRateTmp;
                    }
                    if (!commercialLoanInterestRateTmp.equals("") && commercialLoanInterestRateTmp.length() != 1 && commercialLoanInterestRateTmp.substring(0, 1).equals(".")) {
                        commercialLoanInterestRateTmp = "0" + commercialLoanInterestRateTmp;
                    }
                    // Validation order is housing-fund amount, commercial amount, housing-fund
                    // rate, then commercial rate. Only the first failing check shows a toast.
                    if (surplusLoanAmountTmp.equals("")) {
                        Toaster.show("请输入公积金贷款金额！");
                    } else if (surplusLoanAmountTmp.substring(0, 1).equals(".")) {
                        Toaster.show("请正确输入公积金贷款金额！");
                    } else if (!surplusLoanAmountTmp.equals("") && Double.valueOf(surplusLoanAmountTmp) < 0) {
                        Toaster.show("公积金贷款金额不能小于0！");
                    } else if (!surplusLoanAmountTmp.equals("") && Double.valueOf(surplusLoanAmountTmp) == 0) {
                        Toaster.show("公积金贷款金额不能为0！");
                    } else if (!surplusLoanAmountTmp.equals("") && Double.valueOf(surplusLoanAmountTmp) < 1) {
                        Toaster.show("公积金贷款金额不能小于1万！");
                    } else if (commercialLoanAmountTmp.equals("")) {
                        Toaster.show("请输入商业贷款金额！");
                    } else if (commercialLoanAmountTmp.substring(0, 1).equals(".")) {
                        Toaster.show("请正确输入商业贷款金额！");
                    } else if (!commercialLoanAmountTmp.equals("") && Double.valueOf(commercialLoanAmountTmp) < 0) {
                        Toaster.show("商业贷款金额不能小于0！");
                    } else if (!commercialLoanAmountTmp.equals("") && Double.valueOf(commercialLoanAmountTmp) == 0) {
                        Toaster.show("商业贷款金额不能为0！");
                    } else if (!commercialLoanAmountTmp.equals("") && Double.valueOf(commercialLoanAmountTmp) < 1) {
                        Toaster.show("商业贷款不能小于1万！");
                    } else if (surplusLoanInterestRateTmp.equals("")) {
                        Toaster.show("请输入公积金贷款利率！");
                    } else if (surplusLoanInterestRateTmp.substring(0, 1).equals(".")) {
                        Toaster.show("请正确输入公积金贷款利率！");
                    } else if (Double.valueOf(surplusLoanInterestRateTmp) > 100d) {
                        Toaster.show("公积金贷款利率不能大于100！");
                    } else if (Double.valueOf(surplusLoanInterestRateTmp) == 0d) {
                        Toaster.show("公积金贷款利率不能为0！");
                    } else if (Double.valueOf(surplusLoanInterestRateTmp) < 0) {
                        Toaster.show("公积金贷款利率不能小于0！");
                    } else if (commercialLoanInterestRateTmp.equals("")) {
                        Toaster.show("请输入商业贷款利率！");
                    } else if (commercialLoanInterestRateTmp.substring(0, 1).equals(".")) {
                        Toaster.show("请正确输入商业贷款利率！");
                    } else if (Double.valueOf(commercialLoanInterestRateTmp) > 100d) {
                        Toaster.show("商业贷款利率不能大于100！");
                    } else if (Double.valueOf(commercialLoanInterestRateTmp) == 0d) {
                        Toaster.show("商业贷款利率不能为0！");
                    } else if (Double.valueOf(commercialLoanInterestRateTmp) < 0) {
                        Toaster.show("商业贷款利率不能小于0！");
                    } else {
                        // Both amounts are scaled the same way, e.g. "30" becomes "300000.0".
                        surplusLoanAmount = String.valueOf(Double.valueOf(surplusLoanAmountTmp) * 10000);
                        commercialLoanAmount = String.valueOf(Double.valueOf(commercialLoanAmountTmp) * 10000);
                        Intent intent = new Intent(LoanCalculationActivity.this, LoanCalculationResultActivity.class);
                        intent.putExtra("surplusLoanAmount", surplusLoanAmount);
                        intent.putExtra("loanDuration", loanDuration);
                        intent.putExtra("surplusLoanInterestRate", surplusLoanInterestRateTmp);
                        // Unlike the housing-fund-only branch, this sends the typed commercial
                        // rate rather than the server value.
                        intent.putExtra("commercialLoanInterestRate", commercialLoanInterestRateTmp);
                        if (rg_hkfs.getCheckedRadioButtonId() == (R.id.rb_hkfs_debx)) {
                            repaymentType = "10";
                            intent.putExtra("repaymentType", repaymentType);
                        } else if (rg_hkfs.getCheckedRadioButtonId() == (R.id.rb_hkfs_debj)) {
                            repaymentType = "20";
                            intent.putExtra("repaymentType", repaymentType);
                        }
                        intent.putExtra("commercialLoanAmount", commercialLoanAmount);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                }
            }
        });
        btn_dkss_reset.setOnClickListener(new View.OnClickListener() {// 重置
            public void onClick(View arg0) {
                // Checking the housing-fund button fires the loan-type listener, which hides the
                // commercial rows; checking the repayment button fires its listener, which sets
                // repaymentType to "20".
                rg_dklx.check(R.id.rb_gjjdk);
                rg_hkfs.check(R.id.rb_hkfs_debj);
                sp_dknx.setSelection(19);
                et_gjjdkje.setText("");
                et_sydkje.setText("");
                // The housing-fund rate field is not cleared here. Either rate field is refilled
                // by the query below when the response contains that key.
                et_sydkll.setText("");
                // The query goes out with the term of index 19.
                loanDuration = "20";
                addParams();
                accountModel.queryLoanCalculation(LoanCalculationActivity.this, params, baseCallback);
            }
        });
        // Initial load, using the params built at the top of onCreate with term "20".
        accountModel.queryLoanCalculation(this, params, baseCallback);
    }

    /**
     * Response handler shared by all three queries. success first runs the base handling, then
     * copies each rate present in the JSON into its field and its EditText. A missing key leaves
     * that field and its EditText unchanged, and malformed JSON is printed and otherwise ignored.
     */
    private BaseCallback baseCallback = new BaseCallback(this, false) {
        @Override
        public void success(String result, String message) {
            super.success(result, message);
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (jsonObj.has("surplusLoanInterestRate")) {
                    surplusLoanInterestRate = jsonObj.getString("surplusLoanInterestRate");
                    et_gjjdkll.setText(surplusLoanInterestRate);
                }
                if (jsonObj.has("commercialLoanInterestRate")) {
                    commercialLoanInterestRate = jsonObj.getString("commercialLoanInterestRate");
                    et_sydkll.setText(commercialLoanInterestRate);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Writes into the inherited params map, so each call overwrites the previous term before
     * setPublicParams runs. It has to run before every query for the request to see the current
     * loanDuration.
     */
    public void addParams() {
        params.put("buzType", "5082");
        params.put("loanDuration", loanDuration);
        setPublicParams();
    }

    /**
     * 还款方式
     *
     * @return
     */
    public String[] getHkfsData() {
        return new String[]{"等额本息", "等额本金"};
    }

    public String[] getDklxData() {
        return new String[]{"公积金贷款", "组合贷款"};
    }

    public String[] getData() {
        // Thirty entries, one per year: entry i reads i+1 years and (i+1)*12 periods, e.g. index
        // 19 is 20 years, 240 periods. The spinner position maps straight to loanDuration through
        // this order.
        return new String[]{"1年  12期", "2年  24期", "3年  36期", "4年  48期", "5年  60期", "6年  72期",
                "7年  84期", "8年  96期", "9年  108期", "10年  120期", "11年  132期", "12年  144期",
                "13年  156期", "14年  168期", "15年  180期", "16年  192期", "17年  204期", "18年  216期",
                "19年  228期", "20年  240期", "21年  252期", "22年  264期", "23年  276期", "24年  288期",
                "25年  300期", "26年  312期", "27年  324期", "28年  336期", "29年  348期", "30年  360期",};
    }

}
