package com.melriza.ybgjj.ui.activity.branch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.util.ImageLoadUtil;

/**
 * A branch's place (no map is drawn): its title, address and position (extras title, info, x =
 * longitude, y = latitude) and its image (extra img, an address) through ImageLoadUtil.
 */
public class MapActivity_1 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_1);
        setTitle("网点位置");
        setLeftBtnVisible();
        setRightBtnVisible();
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_map_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_map_address)).setText(intent.getStringExtra("info"));
        ((TextView) findViewById(R.id.tv_map_position)).setText(
                "经度 " + intent.getStringExtra("x") + "，纬度 " + intent.getStringExtra("y"));
        String img = intent.getStringExtra("img");
        if (!TextUtils.isEmpty(img)) {
            ImageLoadUtil.showImageForUrl(img, (ImageView) findViewById(R.id.iv_map_img));
        }
    }
}
