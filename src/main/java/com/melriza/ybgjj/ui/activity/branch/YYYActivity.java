/*
 * On create, adds the branch query fields to params: buzType 5101, selectType, selectValue and the
 * position extras. It then rebuilds the headers with setPublicParams and requests the list through
 * UserModelImp with no cache. The success callback parses the result into BranchListEntity
 * objects, keeps them in mList and hands them to the adapter. A tap reads the same mList by
 * position and sends ContentActivity the branch's detail rows, map and code, plus the title and
 * info of its first list row.
 */
package com.melriza.ybgjj.ui.activity.branch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.okgo.cache.CacheMode;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.model.UserModelImp;
import com.melriza.ybgjj.model.entity.BranchListEntity;
import com.melriza.ybgjj.model.entity.ListEntity;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.adapter.CurrentListAdapter;
import com.melriza.ybgjj.util.JsonUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Branches nearest the position that the shake screen passes (extras positionX = longitude,
 * positionY = latitude), nearest first (5101); a row opens ContentActivity like the branch list.
 */
public class YYYActivity extends BaseActivity {
    private CurrentListAdapter mAdapter;
    private List<BranchListEntity> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yyy);
        setTitle("附近网点");
        setLeftBtnVisible();
        setRightBtnVisible();
        ListView listView = (ListView) findViewById(R.id.lv_branch);
        mAdapter = new CurrentListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mList directly, and each branch needs at least one list row,
                // because row 0 carries the branch's name and address.
                ListEntity first = mList.get(i).getList().get(0);
                Intent intent = new Intent(YYYActivity.this, ContentActivity.class);
                // The cast selects the Serializable overload of putExtra.
                intent.putExtra("mList", (Serializable) mList.get(i).getContent());
                intent.putExtra("mapList", mList.get(i).getMap());
                intent.putExtra("websitecode", mList.get(i).getWebsitecode());
                intent.putExtra("info", first.getInfo());
                intent.putExtra("title", first.getTitle());
                startActivity(intent);
            }
        });
        params.put("buzType", "5101");
        params.put("selectType", "4");
        params.put("selectValue", "2");
        params.put("positionX", getIntent().getStringExtra("positionX"));
        params.put("positionY", getIntent().getStringExtra("positionY"));
        // Comes after the puts above so that the headers include the branch fields.
        setPublicParams();
        new UserModelImp().getCurrentBranchList(this, CacheMode.NO_CACHE, params, new BaseCallback(this, false) {
            @Override
            public void success(String result, String msg) {
                // Replaces mList with the parsed reply, and the click handler then reads this same
                // list.
                mList = JsonUtil.getObjects(result, BranchListEntity.class);
                mAdapter.setList(mList);
            }
        });
    }
}
