/*
 * Feedback form: submit shows a progress view, fills params with buzType 5303 and the typed text
 * as title, and posts them through user.yjfk. On success the callback sends message 1, and the
 * handler dismisses the progress view, shows a toast and closes the screen. onAfter also dismisses
 * the progress view after the request.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melriza.appcommon.view.ProgressView;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.model.IUserModel;
import com.melriza.ybgjj.model.UserModelImp;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.util.Toaster;

public class YjfkActivity extends BaseActivity {
    public static final String TAG = "YjfkActivity";
    private EditText email, surgestion;
    private Button submit;
    private String fkyj, address;

    IUserModel user = new UserModelImp();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yjfk);
        setTitle("意见反馈");
        setLeftBtnVisible();
        setRightBtnVisible();
        // Created here because both the click handler and the callback use it.
        mProgressView = new ProgressView(this);
        surgestion = (EditText) findViewById(R.id.surgestion);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressView.show();
                addParams();
                user.yjfk(YjfkActivity.this, "https://service.example/YDAPP/appapi50303.json", params, baseCallback);
            }
        });
    }

    /**
     * Runs on the main thread, where the toast and finish must happen.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mProgressView.dismiss();
                Toaster.show("反馈成功");
                YjfkActivity.this.finish();
            }

        }
    };

    public void addParams() {
        params.put("buzType", "5303");
        // The text is sent as typed, including when empty.
        params.put("title", surgestion.getText().toString());
        setPublicParams();//传入公共参数
    }

    private BaseCallback baseCallback = new BaseCallback(YjfkActivity.this, true) {
        @Override
        public void success(String response, String msg) {
            super.success(response, msg);
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onAfter(String s, Exception e) {
            super.onAfter(s, e);
            mProgressView.dismiss();
        }
    };

}
