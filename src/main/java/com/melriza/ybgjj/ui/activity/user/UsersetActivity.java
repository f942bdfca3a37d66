/*
 * Settings screen with two actions: btnclick opens EditPasswordActivity, and logout clears stored
 * user data and cached responses, tells local receivers the user is logged out, returns result 100
 * and closes. The views and click handlers are wired by the generated binder through
 * ButterKnife.bind, so the two view fields must stay non-private.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.util.OkgoDataCleanManager;
import com.melriza.ybgjj.util.SPTools;
import com.melriza.ybgjj.util.Toaster;

/**
 * 设置个人信息
 */

public class UsersetActivity extends BaseActivity {
    TextView setDlmmxg;
    Button setLogout;
    LocalBroadcastManager lbm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ButterKnife.bind(this);
        setRightBtnVisible();
        setLeftBtnVisible();
        setTitle("个人信息");
        lbm = LocalBroadcastManager.getInstance(this);
    }


    public void logout() {
        // The clear runs first, so the isFirst flag written next survives it.
        SPTools.clear(this);        //注销时，清空用户信息
        SPTools.put(this, "isFirst", "isFirstIn", false);  //更改首次登陆为关闭，
        Toaster.show("注销成功！");
        OkgoDataCleanManager.cleanInternalCache(this);
        // Sent through LocalBroadcastManager, so only receivers inside this app get it; the login
        // extra is false.
        Intent intent = new Intent("android.intent.action.loginsuccess");
        intent.putExtra("login", false);
        lbm.sendBroadcast(intent);
        // The result is set before finish so the caller receives 100.
        setResult(100);
        finish();
    }

    public void btnclick() {
        startActivity(new Intent(this, EditPasswordActivity.class));
    }

}
