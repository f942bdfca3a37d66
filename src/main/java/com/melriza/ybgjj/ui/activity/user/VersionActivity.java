/*
 * Sets up the version screen's title bar and shows "当前版本：V" followed by BaseApplication's
 * versionName, e.g. "当前版本：V1.2.0" for 1.2.0.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import com.melriza.ybgjj.BaseApplication;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.ui.activity.BaseActivity;

/**
 * 版本信息：显示应用的 versionName。
 */
public class VersionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        setTitle("版本信息");
        setLeftBtnVisible();
        setRightBtnVisible();
        ((TextView) findViewById(R.id.version)).setText("当前版本：V" + BaseApplication.getInstance().getVersionName());
    }
}
