/*
 * Sets the agreement screen's layout, title and both title bar buttons, with no logic of its own.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.os.Bundle;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.ui.activity.BaseActivity;

/**
 * 用户协议：布局显示字符串资源 user_agreement 的全文。
 */
public class AgreementActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setTitle("用户协议");
        setLeftBtnVisible();
        setRightBtnVisible();
    }
}
