/*
 * Screen where a user changes the login password using the old password, a new one entered twice,
 * a phone number and a check code. Tapping the code button builds request parameters with
 * addCheckParams and posts them through userModel; baseCallback3 then shows the server's message.
 * Tapping confirm runs ok, which validates the fields and then calls vistNet2; vistNet2 fills
 * params with addParams2 and posts them, and baseCallback2 handles the reply. Both request
 * builders share the inherited params map and must call initPublicParams first and setPublicParams
 * last. On success the stored session data is wiped and the app returns to MainActivity.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.helper.NetworkApi;
import com.melriza.ybgjj.model.IUserModel;
import com.melriza.ybgjj.model.UserModelImp;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.activity.MainActivity;
import com.melriza.ybgjj.util.OkgoDataCleanManager;
import com.melriza.ybgjj.util.SPTools;
import com.melriza.ybgjj.util.StringUtils;
import com.melriza.ybgjj.util.Toaster;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPasswordActivity extends BaseActivity {
    EditText oldPassword;
    EditText newPassword;
    EditText newPasswordAgain;
    EditText phoneNumber;
    EditText etCheckcode;
    Button getCode;
    Button btnOk;
    private JSONObject jsonObject;
    private String temp;
    private IUserModel userModel;
    LocalBroadcastManager lbm;
    /**
     * After a successful change it clears the whole preference store, then writes isFirstIn as
     * false again so the wipe does not reset that flag. It then clears the cache, broadcasts
     * login=false on the local bus, and starts MainActivity with CLEAR_TOP.
     */
    private BaseCallback baseCallback2 = new BaseCallback(this, true) {

        @Override
        public void success(String code, String msg) {
            super.success(code, msg);
            SPTools.clear(EditPasswordActivity.this);
            SPTools.put(EditPasswordActivity.this, "isFirst", "isFirstIn", false);
            OkgoDataCleanManager.cleanInternalCache(EditPasswordActivity.this);// 清除缓存
            Intent intent = new Intent("android.intent.action.loginsuccess");// 1.动作名
            intent.putExtra("login", false);
            lbm.sendBroadcast(intent);
            Toaster.show("密码修改成功，请重新登录");
            Intent intent2 = new Intent(EditPasswordActivity.this, MainActivity.class);
            intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent2);
        }
    };
    /**
     * Reply handler for the check-code request, which only shows the message text the server
     * returned.
     */
    private BaseCallback baseCallback3 = new BaseCallback(this, true) {

        @Override
        public void success(String code, String msg) {
            super.success(code, msg);
            Toaster.show(msg);

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        ButterKnife.bind(this);
        // lbm has to be set before the header listeners or baseCallback2 can send broadcasts.
        lbm = LocalBroadcastManager.getInstance(this);
        setTitle("登录密码修改");
        LinearLayout headerIconBack = (LinearLayout) findViewById(R.id.header_icon_back);
        headerIconBack.setVisibility(View.VISIBLE);
        headerIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getUseflag returns "0", backing out also ends the session in the same way
                // as a successful change, and it reports result code 100 to the caller before
                // finishing.
                if (getUseflag().equals("0")) {
                    SPTools.clear(EditPasswordActivity.this);
                    SPTools.put(EditPasswordActivity.this, "isFirst", "isFirstIn", false);
                    OkgoDataCleanManager.cleanInternalCache(EditPasswordActivity.this);// 清除缓存
                    Intent intent = new Intent("android.intent.action.loginsuccess");// 1.动作名
                    intent.putExtra("login", false);
                    lbm.sendBroadcast(intent);
                    setResult(100);
                    finish();
                } else {
                    finish();
                }
            }
        });
        LinearLayout headerIconHome = (LinearLayout) findViewById(R.id.header_icon_home);
        headerIconHome.setVisibility(View.VISIBLE);
        headerIconHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same session clearing as the back button for flag "0", but it navigates to
                // MainActivity instead of calling finish; the two branches differ only in that
                // clearing.
                if (getUseflag().equals("0")) {
                    SPTools.clear(EditPasswordActivity.this);
                    SPTools.put(EditPasswordActivity.this, "isFirst", "isFirstIn", false);
                    OkgoDataCleanManager.cleanInternalCache(EditPasswordActivity.this);// 清除缓存
                    Intent intent = new Intent("android.intent.action.loginsuccess");// 1.动作名
                    intent.putExtra("login", false);
                    lbm.sendBroadcast(intent);
                    setResult(100);

                    Intent intent2 = new Intent(EditPasswordActivity.this, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(EditPasswordActivity.this, MainActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                }
            }
        });

        initView();
    }

    void initView() {
        // Sets the inherited buzType field; each request builder also puts its own buzType entry
        // into params.
        buzType = "5437";
        userModel = new UserModelImp();
    }

    public void getCode() {
        getCheckcode();
    }

    /**
     * The checks run in order and stop at the first failure. For example, if the old password is
     * empty, only that message appears even when the new password is empty too. isPassword is
     * inherited, and the toast gives the user the format it expects.
     */
    public void ok() {
        if (StringUtils.isEmpty(oldPassword.getText().toString())) {
            Toaster.show("请输入原密码");
            return;
        } else if (StringUtils.isEmpty(newPassword.getText().toString())) {
            Toaster.show("请输入新密码");
            return;
        } else if (!isPassword(newPassword.getText().toString())) {
            Toaster.show("密码格式需为8-16位且包含大小字母、数字和特殊符号!");
            return;
        } else if (StringUtils.isEmpty(newPasswordAgain.getText().toString())) {
            Toaster.show("请再次输入新密码");
            return;
        }
        vistNet2();
    }

    public void addParams2() {
        // jsonObject is rebuilt on every call. Its password values are trimmed before encryption,
        // while the flat params below encrypt the raw text. For example, input " ab1" is sent as
        // "ab1" here and as " ab1" in password.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("pwd", NetworkApi.getInstance().getAes().encrypt(oldPassword.getText().toString().trim()));
            jsonObject.put("newpwd", NetworkApi.getInstance().getAes().encrypt(newPassword.getText().toString().trim()));
            jsonObject.put("cfmpwd", NetworkApi.getInstance().getAes().encrypt(newPasswordAgain.getText().toString().trim()));
            jsonObject.put("certinum", getCertinum());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // initPublicParams has to come before these puts and setPublicParams after them, because
        // params is shared inherited state that addCheckParams also fills.
        initPublicParams();
        params.put("buzType", "5448");
        params.put("bodyCardNumber", NetworkApi.getInstance().getAes().encrypt(getUserId_2()));
        params.put("password", NetworkApi.getInstance().getAes().encrypt(oldPassword.getText().toString()));
        params.put("newpassword", NetworkApi.getInstance().getAes().encrypt(newPassword.getText().toString()));
        params.put("confirmnewpassword", NetworkApi.getInstance().getAes().encrypt(newPasswordAgain.getText().toString()));
        params.put("tel", NetworkApi.getInstance().getAes().encrypt(phoneNumber.getText().toString()));
        params.put("checkcode", NetworkApi.getInstance().getAes().encrypt(etCheckcode.getText().toString()));
        // The whole JSON body travels as a single string value inside the flat parameter map.
        params.put("ybmapMessage", jsonObject.toString());
        setPublicParams();
    }

    private void vistNet2() {
        addParams2();
        userModel.yjfk(this, "https://api.example/YDAPP/appapi50009.json", params, baseCallback2);
    }

    public void addCheckParams() {

        // Of the three user values, only userId is encrypted here; bodyCardNumber and tel are sent
        // as typed. message holds the same value that addParams2 uses as buzType.
        initPublicParams();
        params.put("userId", NetworkApi.getInstance().getAes().encrypt(getUserId_2()));
        params.put("buzType", "5088");
        params.put("bodyCardNumber", getUserId_2());
        params.put("tel", phoneNumber.getText().toString());
        params.put("message", "5448");
        setPublicParams();
    }

    private void getCheckcode() {
        addCheckParams();
        // The reply goes to baseCallback3, which only shows a toast; the screen does not change.
        userModel.yjfk(this, "https://api.example/YDAPP/appapi50004.json", params, baseCallback3);
    }
}
