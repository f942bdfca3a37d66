/*
 * Shows the message center: on create it puts a business type into the inherited params map and
 * asks UserModelImp for the news list with the IF_NONE_CACHE_REQUEST mode. On success the JSON
 * array is parsed into WkfBean objects and handed to a new DxxAdapter on the list view.
 */
package com.melriza.ybgjj.ui.activity.message;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriza.okgo.cache.CacheMode;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.model.UserModelImp;
import com.melriza.ybgjj.model.entity.WkfBean;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.adapter.DxxAdapter;

import java.util.List;

/**
 * 消息中心：getNewsList 返回的消息，按 DxxAdapter 的行显示。列表在 OkGo 的长缓存里（键 getNewsList），
 * 注销和"清除缓存"时清空。
 */
public class MessageActivity extends BaseActivity {
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("消息中心");
        setLeftBtnVisible();
        setRightBtnVisible();
        listView = (ListView) findViewById(R.id.message_lv);
        // setPublicParams runs after this put, on the same inherited map that getNewsList is
        // given.
        params.put("buzType", "5301");
        setPublicParams();
        new UserModelImp().getNewsList(this, CacheMode.IF_NONE_CACHE_REQUEST, params, new BaseCallback(this, true) {
            @Override
            public void success(String result, String msg) {
                // The anonymous TypeToken subclass keeps the element type that erasure would lose,
                // so Gson builds WkfBean objects rather than maps.
                List<WkfBean> list = new Gson().fromJson(result, new TypeToken<List<WkfBean>>() {
                }.getType());
                listView.setAdapter(new DxxAdapter(MessageActivity.this, list));
            }
        });
    }
}
