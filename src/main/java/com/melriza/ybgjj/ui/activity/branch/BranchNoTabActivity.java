/*
 * Shows a list of branches fetched from the server and opens a detail screen for the tapped one.
 * onCreate binds the views, sets up the adapter, starts location and triggers the first refresh.
 * Each refresh clears mList and sends params through userModel, and baseCallback parses the reply
 * into mList and hands it to the adapter. Location fixes arrive at MyBDLocationListener, which
 * stores the coordinates and rebuilds params through initPublicParams. Location starts either
 * directly, or after a runtime permission request with code 6 once PermissionUtils reports the
 * grant to mPermissionGrant.
 */
package com.melriza.ybgjj.ui.activity.branch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.adapter.CurrentListAdapter;
import com.melriza.ybgjj.util.JsonUtil;
import com.melriza.ybgjj.util.LogUtil;
import com.melriza.ybgjj.util.PermissionUtils;
import com.melriza.ybgjj.util.SPTools;
import com.melriza.ybgjj.util.Toaster;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class BranchNoTabActivity extends BaseActivity implements OnRefreshListener {
    ListView swipeTarget;
    SwipeToLoadLayout swipeToLoadLayout;
    private CurrentListAdapter mAdapter;
    private int mPage;//页码
    private IUserModel userModel;
    private HashMap<String, String> params;
    private List<BranchListEntity> mList;
    private String buzType;
    //百度地图获取经纬度
    public LocationClient mLocationClient = null;
    private MyBDLocationListener mBDLocationListener;

    private int locationTimes = 0;
    private Activity activity;
    private String positionX;//经度
    private String positionY;//纬度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_no_tab);
        // ButterKnife.bind must run before initView, because initView uses swipeTarget and
        // swipeToLoadLayout, which the generated binder sets.
        ButterKnife.bind(this);
        activity = this;
        setTitle("网点查询");
        setLeftBtnVisible();
        setRightBtnVisible();
        // initView creates userModel and registers this activity as the refresh listener, and
        // onRefresh relies on both, so this order matters.
        initView();
        initXY();//获取经纬度
        onRefresh();//刷新
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);//解除绑定
        // Locating stops with the screen.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
            mLocationClient.stop();
        }
    }

    /**
     * 界面初始化
     */
    void initView() {
        userModel = new UserModelImp();
        mAdapter = new CurrentListAdapter(this);
        swipeTarget.setAdapter(mAdapter);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * 初始化经纬度
     */
    void initXY() {
        // On Android 6.0 (M) and later, location needs a runtime grant; below that the manifest
        // grant is enough, so the client starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            int i = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
            if (i != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 6);
            } else if (!((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // When permission is held but GPS is off, location is not started at all, but the
                // list still loads through onRefresh.
                Toaster.show("未打开位置开关，可能导致定位失败");
            } else {
                //获取当前的坐标点
                mLocationClient = new LocationClient(getApplicationContext());
                //2.注册LocationListener 监听器
                mBDLocationListener = new MyBDLocationListener();
                mLocationClient.registerLocationListener(mBDLocationListener);
                getLongitdue();
            }

        } else {
            mLocationClient = new LocationClient(this);
            //2.注册LocationListener 监听器
            mBDLocationListener = new MyBDLocationListener();
            mLocationClient.registerLocationListener(mBDLocationListener);
            getLongitdue();
        }
    }


    public void getXy() {
        PermissionUtils.requestPermission(this, 3, mPermissionGrant);
    }

    /**
     * Receives grants reported by PermissionUtils. Code 6 matches the request made in initXY; this
     * case repeats the GPS check before starting location, and other codes are ignored.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 6:
                    LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
// 判断GPS模块是否开启
                    boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

                    if (!gps) {
                        Toaster.show("未打开位置开关，可能导致定位失败");
                    } else {
                        mLocationClient = new LocationClient(activity);
                        //2.注册LocationListener 监听器
                        mBDLocationListener = new MyBDLocationListener();
                        mLocationClient.registerLocationListener(mBDLocationListener);
                        getLongitdue();
                    }
                    break;

            }

        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Routes the system's answer to PermissionUtils and passes it mPermissionGrant as the
        // place to report a grant.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }


    /**
     * listview中某项被选中
     *
     * @param i 点击的item的位置
     */
    public void itemClick(int i) {

        // i is the adapter position; mList holds the same list passed to the adapter, so indexes
        // match. Each entity's getList() must have at least one element, because element 0 is
        // read. While a refresh runs, mList is null and a tap does nothing.
        if (mList == null) {
            return;
        }
        Intent intent = new Intent(this, ContentActivity.class);
        intent.putExtra("title", mList.get(i).getList().get(0).getInfo());
        // The cast throws unless getContent() returns a Serializable object; ContentActivity casts
        // it back to List<ContentEntity> and inserts into it.
        intent.putExtra("mList", (Serializable) mList.get(i).getContent());
        intent.putExtra("mapList", mList.get(i).getMap());
        intent.putExtra("websitecode", mList.get(i).getWebsitecode());
        intent.putExtra("info", mList.get(i).getList().get(0).getInfo());
        // Extras with the same key replace each other, so ContentActivity receives the entry's
        // getTitle() as "title", not the getInfo() written above.
        intent.putExtra("title", mList.get(i).getList().get(0).getTitle());
        startActivity(intent);


    }


    /**
     * 初始化公用参数
     */
    @Override
    public void initPublicParams() {
        // Builds a new map on each call. Because this runs on every location fix, the header
        // carries the positionX and positionY held at that moment. The userId and app credentials
        // pass through the shared AES helper before being stored.
        params = new HashMap<>();
        params.put("centerId", "00083100");
        params.put("userId", NetworkApi.getInstance().getAes().encrypt((String) SPTools.get("userId", "")));
        params.put("usertype", "10");
        params.put("deviceType", "2");
        params.put("deviceToken", BaseApplication.mApp.getAndroidId());
        params.put("currenVersion", "" + BaseApplication.mApp.getVersionName());
        params.put("channel", "10");
        params.put("appid", NetworkApi.getInstance().getAes().encrypt("YOUR_APP_ID"));
        params.put("appkey", NetworkApi.getInstance().getAes().encrypt("YOUR_APP_KEY"));
        params.put("appToken", "");
        params.put("clientIp", BaseApplication.mApp.getIPAddress(this));
        params.put("buzType", "5101");
        params.put("selectType", "4");
        params.put("selectValue", "2");
        // Concatenating with "" turns a null coordinate into the text null instead of throwing.
        params.put("positionX", positionX+"");
        params.put("positionY", positionY+"");


        // Installs the map as NetworkApi's shared header; onRefresh installs the same map again
        // just before each request.
        NetworkApi.getInstance().setHeadParams(params);
    }

    private void setdata() {
        // Hands the adapter the same list object that itemClick indexes into, which keeps tap
        // positions and rows in step.
        mAdapter.setList(mList);
    }


    @Override
    public void onRefresh() {
        // Shows the spinner when the refresh is started from onCreate instead of by a pull.
        // setRefreshing(true) calls onRefresh again, as a pull does, and that call sends the request.
        if (!swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(true);
            return;
        }
        // The adapter is not cleared here, so the old rows stay visible while mList is null.
        mList = null;
        // These fixed coordinates replace any values stored by MyBDLocationListener, and they
        // reach params only the next time initPublicParams runs.
        positionX ="125.344971";//经度
        positionY ="43.885884";//纬度
        // Signed right before sending: every screen's onCreate replaces the shared header.
        NetworkApi.getInstance().setHeadParams(params);
        // The reply arrives in baseCallback, which stops the spinner and refills mList.
        userModel.getCurrentBranchList(this, CacheMode.NO_CACHE, params, baseCallback);
    }


    /**
     * 实现定位回调
     */
    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix leaves the previous coordinates and the header untouched.
            if (location == null) {
                return;
            }
            positionX = String.valueOf(location.getLongitude());//经度
            positionY = String.valueOf(location.getLatitude());//纬度
            LogUtil.d("positionX================", positionX);
            LogUtil.d("positionY================", positionY);
            // Each fix rebuilds params, so the header follows the device between refreshes; with
            // the 5000 ms scan span this happens about every five seconds.
            initPublicParams();
        }

    }

    /**
     * 获取经纬度代码
     */
    public void getLongitdue() {
        // Must run after mLocationClient is created and the listener is registered, as all three
        // callers do; start() then begins delivering fixes to MyBDLocationListener.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(5000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }


    private BaseCallback baseCallback = new BaseCallback(this, false) {
        @Override
        public void success(String result, String msg) {
            super.success(result, msg);
            // The spinner stops whether or not the reply carries data, so a null result leaves
            // mList null and taps ignored until the next refresh.
            swipeToLoadLayout.setRefreshing(false);

            if (result != null) {
                // Replaces mList with a new list parsed from the reply, which setdata passes to
                // the adapter.
                mList = JsonUtil.getObjects(result, BranchListEntity.class);
                setdata();
            }
        }
    };
}
