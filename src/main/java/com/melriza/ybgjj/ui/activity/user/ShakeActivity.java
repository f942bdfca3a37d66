/*
 * Shows a shake screen that, on each detected shake, plays a split-panel animation and a sound,
 * pauses detection, and three seconds later acts on the mode stored in shared preferences. In the
 * QAQ mode it sends params through userModel.shake, parses the JSON array reply into CjwtBean
 * items, and the handler then opens QaqActivity with the first item or shows a toast. In the WDCX
 * mode it opens YYYActivity with the last coordinates written by MyBDLocationListener. The radio
 * group switches the mode and rearms detection; onResume rearms it, and onStop and onDestroy stop
 * it.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melriza.okgo.cache.CacheMode;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.model.IUserModel;
import com.melriza.ybgjj.model.UserModelImp;
import com.melriza.ybgjj.model.entity.CjwtBean;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.activity.branch.YYYActivity;

import java.util.ArrayList;
import java.util.List;

public class ShakeActivity extends BaseActivity {
    public static final String TAG = "ShakeActivity";
    private RelativeLayout mImgUp;
    private RelativeLayout mImgDn;
    private SoundPool soundPool;
    private MyBDLocationListener mBDLocationListener;
    private RadioGroup mRadioGroup;
    private RadioButton btn_yecx, btn_wdcx;
    private List<CjwtBean> mList;
    /**
     * Appended, with buzType, to the address string built in onShake.
     */
    private String classification = "09";
    private String buzType = "5423";
    public SharedPreferences spn_set;
    public SharedPreferences.Editor editor_set;
    /**
     * SPN_SET names the preferences file; QAQ and WDCX are keys for two flags that this class
     * writes only as an opposite pair, so one mode is on at a time.
     */
    final String SPN_SET = "spn_set";// 全局设置项
    final String QAQ = "cjwt";
    final String WDCX = "wdcx";
    /**
     * Stays null until it is assigned later in onCreate, after the radio listener that uses it.
     */
    ShakeListener mShakeListener = null;
    public LocationClient mLocationClient = null;// 声明LocationClient类
    /**
     * Longitude and latitude as strings, written on each location fix; null until the first fix
     * arrives.
     */
    public String positionX, positionY;
    /**
     * Set when YYYActivity is opened and cleared in onResume, so repeated shakes open it once per
     * visit.
     */
    public boolean isStart = false;
    IUserModel userModel;

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        setTitle("摇一摇");
        setLeftBtnVisible();
        setRightBtnVisible();
        addParams();
        userModel = new UserModelImp();
        mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener);
        // Location starts before the views are set up, so a fix may be ready by the first shake.
        getLongitdue();
        // 获取 SP 实例
        spn_set = getSharedPreferences(SPN_SET, MODE_PRIVATE);
        editor_set = spn_set.edit();
        mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
        mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        btn_yecx = (RadioButton) findViewById(R.id.btn_yecx);
        btn_wdcx = (RadioButton) findViewById(R.id.btn_wdcx);
        {
            // Normalizes the flags: a missing QAQ key reads as true, so a fresh install gets QAQ
            // true and WDCX false; a stored QAQ of false forces WDCX to true.
            if (spn_set.getBoolean(QAQ, true)) {
                editor_set.putBoolean(QAQ, true);
                editor_set.putBoolean(WDCX, false);
                editor_set.commit();
            } else {
                editor_set.putBoolean(QAQ, false);
                editor_set.putBoolean(WDCX, true);
                editor_set.commit();
            }
        }
        // The stored mode's button is checked before the listener is attached, so that initial
        // check does not fire it.
        (spn_set.getBoolean(QAQ, false) ? btn_yecx : btn_wdcx).setChecked(true);
        // mShakeListener is assigned below, before any user tap can arrive.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.btn_yecx:
                        editor_set.putBoolean(QAQ, true);
                        editor_set.putBoolean(WDCX, false);
                        editor_set.commit();
                        mShakeListener.start();
                        break;
                    case R.id.btn_wdcx:
                        editor_set.putBoolean(QAQ, false);
                        editor_set.putBoolean(WDCX, true);
                        editor_set.commit();
                        mShakeListener.start();
                        break;
                }
            }
        });

        mShakeListener = new ShakeListener(this);
        mShakeListener.start();
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                startAnim();
                playsound();
                // Detection stays off during the three-second wait; it is rearmed by the
                // empty-result path, the no-position branch, a mode change or onResume.
                mShakeListener.stop();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (spn_set.getBoolean(QAQ, false)) {
                            httpRequest("https://gjj.example/YDAPP/appapi70007.json" + getPublicField(buzType) + "&classification=" + classification, 1);
                        }
                        if (spn_set.getBoolean(WDCX, false)) {
                            // An empty or missing coordinate means no fix yet, so nothing opens
                            // and detection is rearmed for another try.
                            if (null != positionX && !"".equals(positionX) && null != positionY && !"".equals(positionY)) {
                                if (!isStart) {
                                    isStart = true;
                                    Intent intent = new Intent(ShakeActivity.this, YYYActivity.class);
                                    intent.putExtra("positionX", positionX);
                                    intent.putExtra("positionY", positionY);
                                    ShakeActivity.this.startActivity(intent);
                                    ShakeActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                }
                            } else {
                                mShakeListener.start();
                            }
                        }
                    }
                    // 3秒后执行Runnable中的run方法
                }, 3000);
            }
        });
    }

    @Override
    protected void onResume() {
        // Coming back from either result screen clears the guard and rearms detection.
        isStart = false;
        mShakeListener.start();
        super.onResume();
    }

    @Override
    protected void onStop() {
        mShakeListener.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic location updates started in getLongitdue.
        mLocationClient.stop();
        mShakeListener.stop();
        super.onDestroy();
    }

    /**
     * Writes into the inherited params map, then lets setPublicParams add the shared fields.
     */
    public void addParams() {
        params.put("buzType", "5423");
        params.put("classification", "0502");
        setPublicParams();//传入公共参数
    }

    private void playsound() {
        // Up to 10 simultaneous streams on the system stream. The previous shake's pool is released.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        // Loading is asynchronous, so playback is started in the load-complete listener rather
        // than right after load.
        final int sourceid = soundPool.load(this, R.raw.shake_sound_male, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays once with no loop, at priority 0 and normal rate.
                soundPool.play(sourceid, 2, 2, 0, 0, 1);
            }
        });
    }

    /**
     * Each half moves half its own height apart in the first second, then a second translation
     * starting at 1000 ms moves it back by the same amount. For a 200 px panel the upper one
     * reaches -100 px at 1 s and returns to 0 at 2 s.
     */
    public void startAnim() {
        // 上半部分动画
        AnimationSet animUp = new AnimationSet(true);
        TranslateAnimation mTranslateAnimUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -0.5f);
        mTranslateAnimUp.setDuration(1000);
        TranslateAnimation mTranslateAnimUp2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
        mTranslateAnimUp2.setDuration(1000);
        mTranslateAnimUp2.setStartOffset(1000);
        animUp.addAnimation(mTranslateAnimUp);
        animUp.addAnimation(mTranslateAnimUp2);
        mImgUp.startAnimation(animUp);
        // 下半部分动画
        AnimationSet animDn = new AnimationSet(true);
        TranslateAnimation mTranslateAnimDn = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f);
        mTranslateAnimDn.setDuration(1000);
        TranslateAnimation mTranslateAnimDn2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -0.5f);
        mTranslateAnimDn2.setDuration(1000);
        mTranslateAnimDn2.setStartOffset(1000);
        animDn.addAnimation(mTranslateAnimDn);
        animDn.addAnimation(mTranslateAnimDn2);
        mImgDn.startAnimation(animDn);
    }

    /**
     * 获取经纬度
     */
    public void getLongitdue() {
        // High-accuracy fixes in bd09ll coordinates are requested every 5000 ms, with address and
        // direction; each fix is delivered to MyBDLocationListener.
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mOption.setCoorType("bd09ll");
        mOption.setScanSpan(5000);
        mOption.setIsNeedAddress(true);
        mOption.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(mOption);// 设置定位选项
        mLocationClient.start();// 开始定位
    }

    /**
     * 百度地图定位回调
     */
    private class MyBDLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation mLocation) {
            // A null fix keeps the previous coordinates.
            if (mLocation == null) {
                return;
            }
            positionX = String.valueOf(mLocation.getLongitude());
            positionY = String.valueOf(mLocation.getLatitude());
        }
    }

    private void httpRequest(String url, int requestCode) {
        // A fresh list per request keeps earlier shakes' results from adding up; baseCallback
        // appends into it.
        mList = new ArrayList<>();
        // Signed right before sending: every screen's onCreate replaces the shared header.
        setPublicParams();
        userModel.shake(ShakeActivity.this, CacheMode.NO_CACHE, params, baseCallback);
    }

    private BaseCallback baseCallback = new BaseCallback(ShakeActivity.this, true) {
        @Override
        public void success(String response, String msg) {
            super.success(response, msg);
            // The reply must be a JSON array; Gson's getAsJsonArray throws IllegalStateException
            // for any other shape.
            JsonArray array = new JsonParser().parse(response).getAsJsonArray();
            Gson gson = new GsonBuilder().create();
            for (JsonElement jb : array) {
                CjwtBean cjwtBean = gson.fromJson(jb, CjwtBean.class);
                mList.add(cjwtBean);
            }
            // Hands off to handler, which was created with the activity on the main thread, so the
            // UI work runs there.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);

        }


    };
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Only the first item is passed on, under the "bean" extra; after a screen opens,
                // detection stays off until onResume.
                if (mList == null || mList.size() == 0) {
                    Toast.makeText(ShakeActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    // Nothing opens, so detection is rearmed here for the next shake.
                    mShakeListener.start();
                } else {
                    Intent intent = new Intent(ShakeActivity.this, QaqActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", mList.get(0));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                // The progress view, if present, is dismissed for both the empty and the non-empty
                // result.
                if (mProgressView != null) {
                    mProgressView.dismiss();
                }

            }

        }
    };


}
