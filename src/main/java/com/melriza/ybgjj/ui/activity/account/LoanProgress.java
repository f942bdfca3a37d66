/*
 * Shows the steps of a loan approval in a pull-to-refresh list and highlights the current step.
 * onCreate binds the views, then initView builds the model and adapter and sets buzType, and only
 * after that does visitNet send the first request, because the request parameters read those
 * values. The first load may be answered from cache, but a pull-down refresh always goes to the
 * network. Both paths rebuild the shared params in addLoanListParams and report to the single
 * loanListCallback. That callback branches on the response code, parses the step list, finds the
 * step that matches the response's status and hands both to the adapter.
 */
package com.melriza.ybgjj.ui.activity.account;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melriza.appcommon.AppCommonConstant;
import com.melriza.appcommon.view.OnRefreshListener;
import com.melriza.appcommon.view.SwipeToLoadLayout;
import com.melriza.okgo.cache.CacheMode;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.helper.NetworkApi;
import com.melriza.ybgjj.model.AccountModelImp;
import com.melriza.ybgjj.model.entity.LoanProgressEntity;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.adapter.LoanProgressAdapter;
import com.melriza.ybgjj.util.JsonUtil;
import com.melriza.ybgjj.util.LogUtil;
import com.melriza.ybgjj.util.StringUtils;
import com.melriza.ybgjj.util.Toaster;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *描述：贷款进度查询页面
 */
public class LoanProgress extends BaseActivity implements OnRefreshListener {
	private static final String TAG = "LoanProgress";
	ListView gjjmxList;
	SwipeToLoadLayout swipeToLoadLayout;
	private int limits = 10;
	private LoanProgressAdapter mAdapter;
	/** 账号信息请求网络 */
	private AccountModelImp accountModel;
	private JSONObject jsonObject;
	private List<LoanProgressEntity> result;
	/**
	 * Holds the status text from the latest response, which setdata compares with each step's
	 * apprflag ID to choose the highlighted row.
	 */
	private String loancontrstate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accfound_detail);
		// Binding has to come before initView, which dereferences both bound views.
		ButterKnife.bind(this);
		activity = this;
		setTitle("贷款进度查询");
		setLeftBtnVisible();
		setRightBtnVisible();
		initView();
		visitNet();
	}

	private void visitNet() {
		if (!swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(true);
		}
		addLoanListParams();
		accountModel.queryLoanStep(this, CacheMode.IF_NONE_CACHE_REQUEST, params, loanListCallback);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the refresh spinner when the screen leaves the foreground, so no pending request
		// leaves it spinning.
		if (swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(false);
		}
	}

	private void initView() {
		// addLoanListParams reads buzType, so this has to be set before the first request.
		buzType = "5445";
		accountModel = new AccountModelImp();
		mAdapter = new LoanProgressAdapter(this);
		gjjmxList.setAdapter(mAdapter);
		swipeToLoadLayout.setOnRefreshListener(this);
		// Only pull-down refresh is offered, because every response carries the whole step list.
		swipeToLoadLayout.setLoadMoreEnabled(false);
		swipeToLoadLayout.setRefreshing(true);
	}

	private BaseCallback loanListCallback = new BaseCallback(this, false) {
		@Override
		public void onSuccess(String body, Call call, Response response) {
			LogUtil.json(TAG, body);
			if (isshow)
				LoanProgress.this.mProgressView.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(body);
				String result2 = jsonObject.optString("result2");
				String msg = jsonObject.optString("msg");
				String recode = jsonObject.optString("recode");
				
				loancontrstate = jsonObject.optString("loancontrstate");
				loancontrstate = jsonObject.optString("apprflag");
				// Any code other than success or the two login-timeout codes shows the server
				// message and hands off to error().
				if (AppCommonConstant.SUCCESS.equals(recode)) {
					success(result2, msg);
				} else if (StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT1, recode)
						|| StringUtils.isEquals(AppCommonConstant.LOGIN_TIMEOUT2, recode)) {
					Toaster.show(msg);
					swipeToLoadLayout.setRefreshing(false);
					logintimeout();
				} else {
					Toaster.show(msg);
					swipeToLoadLayout.setRefreshing(false);
					error();
				}
			} catch (JSONException e) {
				// A body that is not JSON only stops the spinner, so the list keeps its earlier
				// content.
				swipeToLoadLayout.setRefreshing(false);
				e.printStackTrace();
			}
		};

		@Override
		public void success(String result2, String msg) {
			super.success(result2, msg);
			result = JsonUtil.getObjects(result2,
					LoanProgressEntity.class);
			swipeToLoadLayout.setRefreshing(false);
			// When parsing yields null, the adapter is left untouched and keeps showing the
			// previous list.
			if (result != null) {
				setdata();
			}
		}

		@Override
		public void onError(Call call, Response response, Exception e) {
			super.onError(call, response, e);
			swipeToLoadLayout.setRefreshing(false);
		}
	};

	/**
	 * Builds the query JSON from the query type and the decrypted certificate number, then puts it
	 * into the shared params together with buzType and certinum. setPublicParams runs last to add
	 * the common fields.
	 */
	public void addLoanListParams() {
		jsonObject = new JSONObject();
		try {
			jsonObject.put("cxlx", "02");
			jsonObject.put("cxlxz", NetworkApi.getInstance().getAes().decrypt(getCertinum()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("buzType", buzType);
		params.put("ybmapMessage",jsonObject.toString());
		params.put("certinum", NetworkApi.getInstance().getAes().decrypt(getCertinum()));
		setPublicParams();
	}
	
	private void setdata() {
		swipeToLoadLayout.setRefreshing(false);
		// When nothing matches, -1 is passed on, so the adapter gets no matching row to highlight.
		int selectorPosition = selectorPosition(loancontrstate,result);
		mAdapter.setSelectedItem(selectorPosition);
		mAdapter.setList(result);
	}

	/** 返回与当前审批状态对应的最后一个步骤位置，未找到时为-1 */
	private int selectorPosition(String loancontrstate,List<LoanProgressEntity> result) {
		int i=-1;
		// A later match overwrites an earlier one, so step IDs [A, B, B] with status B give 2.
		for (int j = 0; j <= result.size()-1; j++) {
			if(loancontrstate.equals(result.get(j).getApprflagID())){
				i=j;
			}
		}
		return i;
	}

	@Override
	public void onRefresh() {
		if (!swipeToLoadLayout.isRefreshing()) {
			swipeToLoadLayout.setRefreshing(true);
		}
		addLoanListParams();
		// NO_CACHE makes each pull-down fetch fresh data, unlike the cached first load in
		// visitNet.
		accountModel.queryLoanStep(this, CacheMode.NO_CACHE, params, loanListCallback);
	}
}
