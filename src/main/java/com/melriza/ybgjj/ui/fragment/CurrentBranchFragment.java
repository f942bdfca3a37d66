/*
 * Lists branch entries with pull-to-refresh and opens ContentActivity for the entry tapped.
 * onCreateView binds the views, sets up the adapter and the refresh listener, builds the request
 * map and starts the refreshing state. onRefresh empties mList and asks the user model for the
 * list. baseCallback parses the answer into mList, passes it to the adapter and hides the spinner.
 * Until a refresh succeeds, mList is null and taps are ignored.
 */
package com.melriza.ybgjj.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.melriza.appcommon.view.OnRefreshListener;
import com.melriza.appcommon.view.SwipeToLoadLayout;
import com.melriza.okgo.cache.CacheMode;
import com.melriza.ybgjj.BaseApplication;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.helper.NetworkApi;
import com.melriza.ybgjj.model.IUserModel;
import com.melriza.ybgjj.model.UserModelImp;
import com.melriza.ybgjj.model.entity.BranchListEntity;
import com.melriza.ybgjj.ui.activity.branch.ContentActivity;
import com.melriza.ybgjj.ui.adapter.CurrentListAdapter;
import com.melriza.ybgjj.util.JsonUtil;
import com.melriza.ybgjj.util.SPTools;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CurrentBranchFragment extends Fragment implements OnRefreshListener {
    /**
     * One callback per fragment, shared by all refreshes. Since a reply can arrive after the views
     * are unbound, both overrides test swipeToLoadLayout before using it.
     */
    private BaseCallback baseCallback = new BaseCallback(getActivity(), false) {
        @Override
        public void success(String data, String message) {
            // After onDestroyView the views are unbound, and a late answer is dropped.
            if (swipeToLoadLayout == null) {
                return;
            }
            swipeToLoadLayout.setRefreshing(false);
            super.success(data, message);
            // With no data, mList keeps the null that onRefresh set, so the list shown is left as
            // is and taps do nothing.
            if (null != data) {
                mList = JsonUtil.getObjects(data, BranchListEntity.class);
                setdata();
            }
        }

        @Override
        public void error() {
            // A failed request also leaves mList null, and taps stay ignored until a later
            // success.
            super.error();
            if (swipeToLoadLayout != null) {
                swipeToLoadLayout.setRefreshing(false);
            }
        }
    };
    ListView swipeTarget;
    SwipeToLoadLayout swipeToLoadLayout;
    private Activity activity;
    private IUserModel userModel;
    private List<BranchListEntity> mList;
    private CurrentListAdapter mAdapter;
    private HashMap<String, String> params;
    private String websiteType = "2";

    /** for the system, which recreates fragments through a no-argument constructor */
    public CurrentBranchFragment() {
    }

    public CurrentBranchFragment(Activity activity) {
        this.activity = activity;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_currentbranch, container, false);
        // Must run before initView and the refresh calls, which dereference the bound fields.
        ButterKnife.bind(this, view);
        initView();
        // params has to exist before any refresh, because onRefresh sends it to getBranchList.
        initPublicParams();
        swipeToLoadLayout.setRefreshing(true);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        return view;
    }

    void initView() {

        userModel = new UserModelImp();
        mAdapter = new CurrentListAdapter(getActivity());
        swipeTarget.setAdapter(mAdapter);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * The position indexes mList, the list last given to the adapter. The entry's getList() must
     * hold at least one item. While a refresh runs, mList is null and a tap does nothing.
     */
    public void itemClick(int position) {
        if (mList == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ContentActivity.class);
        // The extras come from the tapped entry: its content list cast to Serializable, its map,
        // its websitecode, and info and title of its first getList() item.
        intent.putExtra("title", mList.get(position).getList().get(0).getInfo());
        intent.putExtra("mList", (Serializable) mList.get(position).getContent());
        intent.putExtra("mapList", mList.get(position).getMap());
        intent.putExtra("websitecode", mList.get(position).getWebsitecode());
        intent.putExtra("info", mList.get(position).getList().get(0).getInfo());
        // This put overwrites the earlier "title" key, so the title extra is getTitle() and
        // getInfo() travels only as "info".
        intent.putExtra("title", mList.get(position).getList().get(0).getTitle());
        startActivity(intent);
    }

    public void initPublicParams() {
        // Rebuilt on each call, then stored in params and given to NetworkApi as head parameters.
        params = new HashMap<>();
        params.put("centerId", "00083100");
        // The stored userId defaults to an empty string and is encrypted, as appid and appkey are.
        params.put("userId", NetworkApi.getInstance().getAes().encrypt((String) SPTools.get("userId", "")));
        params.put("usertype", "10");
        params.put("deviceType", "2");
        params.put("deviceToken", BaseApplication.mApp.getAndroidId());
        params.put("currenVersion", BaseApplication.mApp.getVersionName() + "");
        params.put("channel", "10");
        params.put("appid", NetworkApi.getInstance().getAes().encrypt("YOUR_APP_ID"));
        params.put("appkey", NetworkApi.getInstance().getAes().encrypt("YOUR_APP_KEY"));
        params.put("appToken", "");
        params.put("clientIp", BaseApplication.mApp.getIPAddress(getContext()));
        params.put("buzType", "5101");
        params.put("selectType", "4");
        // selectValue is 2 here, against 1 in BranchQueryFragment's otherwise matching map.
        params.put("selectValue", "2");
        NetworkApi.getInstance().setHeadParams(params);
    }

    private void setdata() {
        mAdapter.setList(mList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this both view fields are null, which is the signal baseCallback uses to ignore
        // late replies.
        ButterKnife.unbind(this);
    }


    @Override
    public void onRefresh() {
        // Emptied first, so a tap while loading returns early instead of reading the old list.
        mList = null;
        userModel.getBranchList(getActivity(), CacheMode.NO_CACHE, params, baseCallback);

    }
}
