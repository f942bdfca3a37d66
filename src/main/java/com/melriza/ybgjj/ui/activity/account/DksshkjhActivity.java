/*
 * Shows a loan repayment plan computed from four loan figures passed in as intent extras. onCreate
 * reads the extras, puts them into params with buzType 5082 and asks the account model for the
 * plan. The callback turns the reply's nested JSON arrays into groups of title/info entries. It
 * then gives them to a new adapter on a pinned-header list, and the footer becomes visible only at
 * that point.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.model.AccountModelImp;
import com.melriza.ybgjj.model.IAccountModel;
import com.melriza.ybgjj.model.entity.ContentEntity;
import com.melriza.ybgjj.model.entity.HkjhEntity;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.adapter.DksshkjhAdapter;
import com.melriza.ybgjj.ui.widget.PinnedHeaderListView;
import com.melriza.ybgjj.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DksshkjhActivity extends BaseActivity {

    public static final String TAG = "DksshkjhActivity";
    private PinnedHeaderListView mListView;
    private List<HkjhEntity> mList;
    private DksshkjhAdapter mAdapter;
    private String surplusLoanAmount;
    private String loanDuration;
    private String surplusLoanInterestRate;
    private String repaymentType;
    private View footerView;
    private IAccountModel accountModel;
    private Button sendEmail;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dkss_hkjh);
        activity = this;
        //获取intent传递过来的数据
        Intent intent = getIntent();
        // getStringExtra yields null for an absent extra, and that null is placed into params as
        // is.
        surplusLoanAmount = intent.getStringExtra("surplusLoanAmount");
        loanDuration = intent.getStringExtra("loanDuration");
        surplusLoanInterestRate = intent.getStringExtra("surplusLoanInterestRate");
        repaymentType = intent.getStringExtra("repaymentType");
        accountModel = new AccountModelImp();
        setTitle("还款计划");
        setLeftBtnVisible();
        setRightBtnVisible();
        // Must come after the extras are read, since it copies those fields into params.
        addParams();
        // Inflated without a parent and kept hidden until setdata shows it, so an empty plan shows
        // no footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_hkjh, null);
        footerView.setVisibility(View.GONE);
        mListView = (PinnedHeaderListView) findViewById(R.id.lv_hkjh_list);
        mListView.setPinHeaders(true);
        mListView.setFocusable(false);
        // The footer is added before any adapter is set, which older list views require.
        mListView.addFooterView(footerView);
        accountModel.repayPlan(this, params, baseCallback);

    }

    public void addParams() {
        params.put("buzType", "5082");
        params.put("loanDuration", loanDuration);
        params.put("surplusLoanAmount", surplusLoanAmount);
        params.put("surplusLoanInterestRate", surplusLoanInterestRate);
        params.put("repaymentType", repaymentType);
        setPublicParams();
    }

    private BaseCallback baseCallback = new BaseCallback(this, true) {
        @Override
        public void success(String data, String msg) {
            super.success(data, msg);
            mList = new ArrayList<HkjhEntity>();
            if (StringUtils.isEmpty(data)) return;
            try {
                JSONArray mArray = new JSONArray(data);
                for (int i = 0; i < mArray.length(); i++) {
                    // data is an array of arrays: each inner array becomes one group, and each
                    // object in it becomes an entry whose title and info are set only when
                    // present. For example, [[{"title":"A","info":"1"}],[{"title":"B"}]] gives two
                    // groups, and the second one's entry has no info.
                    JSONArray mSubArray = mArray.getJSONArray(i);
                    HkjhEntity hkjhEntity = new HkjhEntity();
                    List<ContentEntity> hkjhSub = new ArrayList<ContentEntity>();
                    for (int j = 0; j < mSubArray.length(); j++) {
                        ContentEntity contentEntity = new ContentEntity();
                        if (mSubArray.getJSONObject(j).has("info")) {
                            contentEntity.setInfo(mSubArray.getJSONObject(j).getString("info"));
                        }
                        if (mSubArray.getJSONObject(j).has("title")) {
                            contentEntity.setTitle(mSubArray.getJSONObject(j).getString("title"));
                        }
                        hkjhSub.add(contentEntity);
                    }
                    hkjhEntity.setHkjhsub(hkjhSub);
                    mList.add(hkjhEntity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs after the catch as well, so groups parsed before a JSON error are still shown.
            setdata();
        }
    };

    private void setdata() {
        // A new adapter is created for each reply rather than the old one being updated.
        mAdapter = new DksshkjhAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        footerView.setVisibility(View.VISIBLE);
    }
}
