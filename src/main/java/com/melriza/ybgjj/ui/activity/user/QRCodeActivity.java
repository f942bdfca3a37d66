/*
 * Shows the download QR code for the Android or iOS client, chosen with a radio group. onCreate
 * fills the request parameters, then sends one request through the user model. On a success
 * recode, the callback stores both image URLs in fields and posts message 1, and the handler then
 * shows the Android code. Each radio change loads the chosen URL and posts message 2 one second
 * later to hide the progress view.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melriza.appcommon.AppCommonConstant;
import com.melriza.appcommon.view.ProgressView;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.model.IUserModel;
import com.melriza.ybgjj.model.UserModelImp;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.util.ImageLoadUtil;
import com.melriza.ybgjj.util.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends BaseActivity {

    private static final String TAG = "QRCodeActivity";
    private RadioGroup rg_ewm;
    private RadioButton android, ios;
    private ImageView iv_ewm;
    private IUserModel userModel;
    /**
     * Set only by a success response; before it arrives, or when a key is absent, each stays null.
     */
    private String imgurl_ios,imgurl_android;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima);
        setTitle("客户端二维码");
        setLeftBtnVisible();
        setRightBtnVisible();
        rg_ewm = (RadioGroup) findViewById(R.id.rg_ewm);
        android = (RadioButton) findViewById(R.id.android);
        ios = (RadioButton) findViewById(R.id.ios);
        iv_ewm = (ImageView) findViewById(R.id.iv_erweima);


        // mProgressView and params are not declared in this class and come from BaseActivity.
        mProgressView = new ProgressView(this);
        userModel = new UserModelImp();
        rg_ewm.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Progress shows on every switch and is hidden by message 2 after a fixed
                // one-second delay, not when the image finishes loading.
                mProgressView.show();
                switch (checkedId) {
                    case R.id.android:
                        ImageLoadUtil.showImageForUrl(imgurl_android, iv_ewm);
                        break;
                    case R.id.ios:
                        ImageLoadUtil.showImageForUrl(imgurl_ios, iv_ewm);
                        break;
                }
                Message m = new Message();
                m.what = 2;
                handler.sendMessageDelayed(m,1000);
            }
        });

        // addParams must run first, because httpRequest sends the params map that it fills.
        addParams();
        httpRequest();
    }

    public void addParams() {
        // Business type code for this request; setPublicParams then adds the shared parameters.
        params.put("buzType", "5402");
        setPublicParams();
    }

    private void httpRequest() {
        mProgressView.show();
        userModel.login(this, "https://gjj.example/YDAPP/appapi40302.json", params, baseCallback);
    }

    private BaseCallback baseCallback = new BaseCallback(this, false) {
        @Override
        public void onSuccess(String body, Call call, Response response) {
            LogUtil.i(TAG, body);
            // Progress is dismissed on every successful HTTP reply before parsing, so a
            // non-success recode or bad JSON still hides it.
            if (null != mProgressView) {
                mProgressView.dismiss();
            }
            try {
                JSONObject jsonObject = new JSONObject(body);
                if (jsonObject.has("recode")) {
                    String recode = jsonObject.getString("recode");
                    if (jsonObject.has("msg")) {
                        jsonObject.getString("msg");
                    }
                    // Only a success recode stores URLs and posts message 1; any other recode
                    // leaves the screen as it was.
                    if (recode.equals(AppCommonConstant.SUCCESS)) {
                        if (jsonObject.has("resultIOS")) {
                            JSONObject ios = jsonObject.getJSONObject("resultIOS");
                            if(ios.has("twodimensional")){
                                imgurl_ios = ios.getString("twodimensional");
                            }
                        }
                        if (jsonObject.has("resultAndroid")) {
                            JSONObject android = jsonObject.getJSONObject("resultAndroid");
                            if(android.has("twodimensional")){
                                imgurl_android = android.getString("twodimensional");
                            }
                        }
                        // UI work is posted to handler instead of being done inside the callback.
                        handler.sendEmptyMessage(1);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 loads the Android code as the default after the response; message 2 only
            // hides progress.
            switch (msg.what) {
                case 1:
                    mProgressView.dismiss();
                    ImageLoadUtil.showImageForUrl(imgurl_android, iv_ewm);
                    break;
                case 2:
                    mProgressView.dismiss();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });
}
