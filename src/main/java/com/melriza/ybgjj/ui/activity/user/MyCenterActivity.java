/*
 * Shows the user-centre screen: a header with the login state and a three-row menu that opens the
 * message centre, the version page or a cache-clearing prompt. The header is set from isLogin and
 * the decrypted account name at creation. After that, a LoginReceiver updates it whenever the
 * login action is broadcast; the receiver is registered on the local broadcast manager in onCreate
 * and unregistered in onDestroy. Clearing the cache runs from the dialog to the handler, which
 * wipes the internal cache and refreshes the list adapter.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.NetworkApi;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.activity.message.MessageActivity;
import com.melriza.ybgjj.ui.adapter.MyCenterAdapter;
import com.melriza.ybgjj.util.OkgoDataCleanManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCenterActivity extends BaseActivity {
	public static final String TAG = "MyCenterActivity";
    /**
     * Registered in onCreate and unregistered in onDestroy through lbm, so both calls must use
     * this same instance.
     */
    private LoginReceiver loginreceiver;
    LocalBroadcastManager lbm;

	private ImageView headericon, dj_user; // 头像
	private TextView username;
	private LinearLayout user_layout;
	private ListView mListView;
	private MyCenterAdapter madapter;
	/**
	 * Message code that the cache dialog posts and handler checks; the two must agree.
	 */
	private static final int CLEAN_CACHE = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter);
		setTitle("个人中心");
        setLeftBtnVisible();
        setRightBtnVisible();
        
        lbm = LocalBroadcastManager.getInstance(this);
		loginreceiver = new LoginReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// Must match the action the login flow broadcasts; LoginReceiver checks the same string
		// again.
		intentFilter.addAction("android.intent.action.loginsuccess");
		lbm.registerReceiver(loginreceiver, intentFilter);
		
		headericon = (ImageView) findViewById(R.id.usericon);
		username = (TextView) findViewById(R.id.username);
		dj_user = (ImageView) findViewById(R.id.dj_user);
		mListView = (ListView) findViewById(R.id.mycenter_lv);
		user_layout = (LinearLayout) findViewById(R.id.user_layout);

		// Only the logged-in state is applied here; otherwise the views keep what the layout
		// defines until a login broadcast arrives. The stored account name is encrypted and is
		// decrypted for display.
		if (isLogin()) {
			headericon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_ydl));
			username.setText(NetworkApi.getInstance().getAes()
					.decrypt(getAccname()));
		}
		
		user_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isLogin()) {// 相反
					// Not logged in: open LoginActivity with a slide-up animation instead of the
					// right-to-left one openActivity uses.
					Intent intent = new Intent(MyCenterActivity.this,
							LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.bottom_to_top, 0);
				} else {
					openActivity(UsersetActivity.class);
				}
			}
		});
		// The row order in getdata fixes the positions handled below: 0 is the message centre, 1
		// is version info and 2 is clear cache.
		madapter = new MyCenterAdapter(this, getdata());
		mListView.setAdapter(madapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					openActivity(MessageActivity.class);
					break;
				case 1:
					// Started with startActivity rather than openActivity, so this page never
					// reaches onActivityResult.
					Intent intent = new Intent(MyCenterActivity.this,VersionActivity.class);
					startActivity(intent);
					break;
				case 2:
					showCleanCacheDialog();
					break;
				default:
					break;
				}
			}
		});

		// Same branching as the user_layout click, but the login screen opens without the slide-up
		// animation.
		headericon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLogin()) {
					openActivity(UsersetActivity.class);
				} else {
					Intent intent = new Intent(MyCenterActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here stops the broadcast manager from calling a receiver that touches
		// views of a destroyed activity.
		lbm.unregisterReceiver(loginreceiver);
		super.onDestroy();
	}
	
	private void showCleanCacheDialog(){
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("提示");
		alertDialog.setMessage("是否要清除缓存？");
		alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The cleaning is handed to handler rather than done in the click; handler belongs
				// to the main thread, so the work still runs there.
				handler.sendEmptyMessage(CLEAN_CACHE);
			}
		});
		
		// Not cancelable, so the dialog closes only through one of its two buttons.
		alertDialog.setCancelable(false);
		alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}

	// 打开相应的页面
	private void openActivity(Class c) {
		Intent intent = new Intent(this, c);
		// Request code 100 is passed here, but onActivityResult tests the result code instead, so
		// a refresh depends on the opened screen returning result 100.
		startActivityForResult(intent, 100);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Each row is a map holding an icon resource id and a title for MyCenterAdapter. Adding,
	 * removing or reordering rows shifts the positions that the item-click switch relies on.
	 */
	private List<Map<String, Object>> getdata() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("icon", R.drawable.icon_xxzx);
		map.put("title", "消息中心");
		list.add(map);

		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.icon_bbxx);
		map.put("title", "版本信息");
		list.add(map);
		
		map = new HashMap<String, Object>();
		map.put("icon", R.drawable.icon_qchc);
		map.put("title", "清除缓存");
		list.add(map);

		return list;
	}

	/**
	 * Only CLEAN_CACHE is acted on; any other message code is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == CLEAN_CACHE){
				OkgoDataCleanManager.cleanInternalCache(MyCenterActivity.this);
	    		Toast.makeText(MyCenterActivity.this, "缓存清理成功", Toast.LENGTH_SHORT).show();
				madapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Registers a separate anonymous receiver for the same login action, updating the header
	 * exactly as LoginReceiver does; each call adds another registration.
	 */
	public void get() {
		lbm.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent intent) {
				boolean isLogin = intent.getBooleanExtra("login", false);
				if (isLogin) {
					username.setText(NetworkApi.getInstance().getAes()
							.decrypt(getAccname()));
					headericon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_ydl));
				} else {
					username.setText("登录/注册");
					headericon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_wdl));
				}
			}

		}, new IntentFilter("android.intent.action.loginsuccess"));// 注册广播接收者
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Compares resultCode, not requestCode, so any screen finishing with result 100 triggers a
		// list refresh.
		if (resultCode == 100) {
			madapter.notifyDataSetChanged();
			Log.e(TAG,"---------------");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Keeps the header in step with login broadcasts received while this activity exists.
	 */
	class LoginReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("android.intent.action.loginsuccess")){
				// A missing "login" extra counts as false, so the header falls back to the 登录/注册
				// prompt and the logged-out icon.
				boolean isLogin = intent.getBooleanExtra("login", false);
				if (isLogin) {
					username.setText(NetworkApi.getInstance().getAes()
							.decrypt(getAccname()));
					headericon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_ydl));
				} else {
					username.setText("登录/注册");
					headericon.setImageDrawable(getResources().getDrawable(
							R.drawable.icon_wdl));
				}
			}
		}
		
	}
}
