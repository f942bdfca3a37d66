package com.melriza.ybgjj.ui.activity.branch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.model.entity.ContentEntity;
import com.melriza.ybgjj.model.entity.MapEntity;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.adapter.ContentAdapter;
import com.melriza.ybgjj.util.PermissionUtils;

import java.util.List;

public class ContentActivity extends BaseActivity {

    public static final String TAG = "ContentActivity";
    private String title;
    private List<ContentEntity> mList;
    private MapEntity mapList;
    private ListView mListView;
    private ContentAdapter mAdapter;

    private String name;
    private String value;
    private String phoneNum;
    private String websitecode;//网点编号
    private boolean first = true;
    private MapEntity mapshortList;
    private boolean fromlpcx = false;//是否从楼盘查询过来


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        setTitle("网点查询");
        setLeftBtnVisible();
        setRightBtnVisible();

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // mList must arrive non-null and must accept add(0, ...), because rows are inserted at its
        // front below.
        mList= (List<ContentEntity>) intent.getSerializableExtra("mList");
        if(intent.hasExtra("websitecode")){
            websitecode = intent.getStringExtra("websitecode");
        }
        // When opened with fromlpcx, a row built from busTitle and busInfo goes in first, and the
        // title/info row inserted afterwards lands above it. Example: [A, B] becomes [bus, A, B],
        // then [header, bus, A, B].
        if (intent.hasExtra("fromlpcx")) {
            fromlpcx = intent.getBooleanExtra("fromlpcx",false);
            ContentEntity firstEntity = new ContentEntity();
            firstEntity.setTitle(intent.getStringExtra("busTitle"));
            firstEntity.setInfo(intent.getStringExtra("busInfo"));
            mList.add(0, firstEntity);
        }
        //显示详细内容的地图实体类
        if (fromlpcx) {
            mapshortList = (MapEntity) intent.getSerializableExtra("mapList");
        } else {
            mapList = (MapEntity) intent.getSerializableExtra("mapList");
        }
        ContentEntity firstEntity = new ContentEntity();
        firstEntity.setTitle(intent.getStringExtra("title"));
        firstEntity.setInfo(intent.getStringExtra("info"));
        mList.add(0, firstEntity);
        mListView = (ListView) findViewById(R.id.lv_content);
        mAdapter = new ContentAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is a position in mList as the adapter shows it, including the prepended rows.
                ContentEntity content = mList.get(i);
                if (content.getInfo() == null || content.getInfo().length() <= 0) return;
                if (mList.get(i).getInfo().indexOf("://") < 0) return;
                String info = mList.get(i).getInfo();
                String[] strs = info.split("://");
                if (strs[0].equals("tel")) {
                    if (strs.length > 1) {
                        // Stored in a field because the call happens later, from the permission
                        // callback.
                        phoneNum = strs[1];
                        callPhone();
                    } else {
                        Toast.makeText(ContentActivity.this,"暂无号码", Toast.LENGTH_SHORT).show();
                    }
                } else if (strs[0].equals("map")) {
                    Intent intent = new Intent(ContentActivity.this, MapActivity_1.class);

                    if (fromlpcx) {
                        intent.putExtra("x", mapshortList.getX());
                        intent.putExtra("y", mapshortList.getY());
                        intent.putExtra("img", mapshortList.getImg());
                    } else {
                        intent.putExtra("x", mapList.getX());
                        intent.putExtra("y", mapList.getY());
                        intent.putExtra("img", mapList.getImg());
                    }
                    // "map://" with nothing after it splits into one part.
                    intent.putExtra("info", strs.length > 1 ? strs[1] : "");
                    intent.putExtra("title", title);
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
    }

    public void callPhone() {
        // Code 3 is the code mPermissionGrant handles; PermissionUtils defines what it asks the
        // system for under that code.
        PermissionUtils.requestPermission(this, 3, mPermissionGrant);
    }

    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                case 3:
                    // Reads phoneNum as last set by a tap on a tel row.
                    call(phoneNum, ContentActivity.this);
                    break;

            }

        }
    };
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    protected void call(final String tel, final Activity activity) {
        // Numbers shorter than three characters, such as "12", are dropped without a message.
        if (tel.length() < 3) {
            return;
        }
        String msg = "您确定要拨打电话：" + tel + " 吗？";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("拨打电话");
        builder.setMessage(msg);
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials at once after confirmation, unlike ACTION_DIAL, which
                        // only fills in the dialer; it needs the CALL_PHONE permission at run
                        // time.
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + tel));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }

}
