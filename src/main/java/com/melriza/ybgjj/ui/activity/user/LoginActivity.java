/*
 * Logs a member in by ID card number and password. login() checks that both fields are filled,
 * encrypts them into the shared params and posts them through IUserModel. loginCallback then
 * parses the UserEntity, stores its fields with SPTools, announces the login with a local
 * broadcast and finishes. The register link only opens RegisterActivity.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.helper.NetworkApi;
import com.melriza.ybgjj.model.IUserModel;
import com.melriza.ybgjj.model.UserModelImp;
import com.melriza.ybgjj.model.entity.UserEntity;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.util.AES;
import com.melriza.ybgjj.util.SPTools;
import com.melriza.ybgjj.util.Toaster;

/**
 * 用户登录：身份证号 + 密码（AES 加密后发送）。成功后保存会员信息，发送登录广播，结果码 2 返回。
 */
public class LoginActivity extends BaseActivity {
    private EditText etIdcard;
    private EditText etPassword;
    private IUserModel userModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("用户登录");
        setLeftBtnVisible();
        // An inherited field, set once here, before login() builds any request.
        buzType = "5412";
        userModel = new UserModelImp();
        etIdcard = (EditText) findViewById(R.id.et_idcard);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    private void login() {
        String idcard = etIdcard.getText().toString().trim();
        // The ID card number is trimmed but the password is not, so spaces around a password are
        // sent as typed.
        String password = etPassword.getText().toString();
        // The ID is checked first, so with both fields empty only the ID prompt is shown.
        if ("".equals(idcard)) {
            Toaster.show("请输入身份证号！");
        } else if ("".equals(password)) {
            Toaster.show("请输入密码！");
        } else {
            AES aes = NetworkApi.getInstance().getAes();
            // Each press of login repeats the same sequence on the inherited params map:
            // initPublicParams, then the member fields, then setPublicParams.
            initPublicParams();
            // The same encrypted ID card number goes out under both userId and bodyCardNumber.
            params.put("userId", aes.encrypt(idcard));
            params.put("bodyCardNumber", aes.encrypt(idcard));
            params.put("password", aes.encrypt(password));
            setPublicParams();
            userModel.login(this, "https://service.example/YDAPP/appapi50001.json", params, loginCallback);
        }
    }

    // 错误的密码等由 BaseCallback 提示服务器返回的 msg
    private BaseCallback loginCallback = new BaseCallback(this, true) {
        @Override
        public void success(String result, String msg) {
            // result holds the member's JSON; each field is then stored under its own key in
            // share_data.
            UserEntity user = new Gson().fromJson(result, UserEntity.class);
            AES aes = NetworkApi.getInstance().getAes();
            // The ID card number is stored twice: plain under userId, which TestSupport.logIn
            // compares with the typed ID, and encrypted under certinum, like accnum and accname.
            SPTools.put(LoginActivity.this, "userId", user.getCertinum());
            SPTools.put(LoginActivity.this, "certinum", aes.encrypt(user.getCertinum()));
            SPTools.put(LoginActivity.this, "accnum", aes.encrypt(user.getAccnum()));
            SPTools.put(LoginActivity.this, "accname", aes.encrypt(user.getAccname()));
            // These fields are stored as returned, without encryption.
            SPTools.put(LoginActivity.this, "jkhtbh", user.getJkhtbh());
            SPTools.put(LoginActivity.this, "unitaccnum", user.getUnitaccnum());
            SPTools.put(LoginActivity.this, "unitaccname", user.getUnitaccname());
            SPTools.put(LoginActivity.this, "unitaddr", user.getUnitaddr());
            SPTools.put(LoginActivity.this, "phone", user.getPhone());
            SPTools.put(LoginActivity.this, "useflag", user.getUseflag());
            // LocalBroadcastManager delivers the intent only to receivers registered in this app's
            // process, with the extra login set to true.
            Intent intent = new Intent("android.intent.action.loginsuccess");
            intent.putExtra("login", true);
            LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);
            Toaster.show("登录成功");
            // Result code 2 lets the calling screen tell a finished login apart from a back press,
            // which leaves the result canceled.
            setResult(2);
            finish();
        }
    };
}
