/*
 * Builds the home menu from the MENU table. Each row becomes a map with an optional icon and a
 * title, and the maps are fed to AccountQueryAdapter. The click handler indexes MENU by the list
 * position to find the screen, then starts it with a slide-in animation. List positions and MENU
 * rows line up one to one because the list is built from MENU in order, with nothing added or
 * removed.
 */
package com.melriza.ybgjj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.ui.activity.account.AccumulationFundDetail;
import com.melriza.ybgjj.ui.activity.account.AccumulationFundQuery;
import com.melriza.ybgjj.ui.activity.account.LoanCalculationActivity;
import com.melriza.ybgjj.ui.activity.account.LoanDetail;
import com.melriza.ybgjj.ui.activity.account.LoanOverDueActivity;
import com.melriza.ybgjj.ui.activity.account.LoanProgress;
import com.melriza.ybgjj.ui.activity.account.LoanQuery;
import com.melriza.ybgjj.ui.activity.branch.BranchNoTabActivity;
import com.melriza.ybgjj.ui.activity.user.MyCenterActivity;
import com.melriza.ybgjj.ui.activity.user.QRCodeActivity;
import com.melriza.ybgjj.ui.activity.user.ShakeActivity;
import com.melriza.ybgjj.ui.activity.user.YjfkActivity;
import com.melriza.ybgjj.ui.adapter.AccountQueryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页：各功能的菜单，点击打开对应界面（第 3 行为“贷款”分组标题）。
 */
public class MainActivity extends BaseActivity {

    /** 菜单：图标、名称、界面；图标为 0 的是分组标题 */
    private static final Object[][] MENU = {
            {R.drawable.menu_account, "公积金账户查询", AccumulationFundQuery.class},
            {R.drawable.menu_detail, "公积金账户明细", AccumulationFundDetail.class},
            {0, "贷款", null},
            {R.drawable.menu_loan, "贷款信息查询", LoanQuery.class},
            {R.drawable.menu_repay, "还款明细查询", LoanDetail.class},
            {R.drawable.menu_progress, "贷款进度查询", LoanProgress.class},
            {R.drawable.menu_overdue, "逾期信息查询", LoanOverDueActivity.class},
            {R.drawable.menu_calc, "贷款计算器", LoanCalculationActivity.class},
            {R.drawable.menu_branch, "网点查询", BranchNoTabActivity.class},
            {R.drawable.menu_shake, "摇一摇", ShakeActivity.class},
            {R.drawable.menu_qrcode, "二维码", QRCodeActivity.class},
            {R.drawable.menu_feedback, "意见反馈", YjfkActivity.class},
            {R.drawable.menu_center, "个人中心", MyCenterActivity.class},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle(getString(R.string.app_name));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] item : MENU) {
            Map<String, Object> map = new HashMap<>();
            // The cast unboxes the icon id. Only the group header row {0, "贷款", null} has icon 0,
            // so it is the one map without an "icon" key.
            if ((Integer) item[0] != 0) map.put("icon", item[0]);
            map.put("title", item[1]);
            list.add(map);
        }
        ListView listView = (ListView) findViewById(R.id.main_list);
        listView.setAdapter(new AccountQueryAdapter(this, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position works as a MENU index only while the list has exactly one row per
                // entry and no header view. The group header row's screen is null, so tapping it
                // does nothing.
                Class<?> screen = (Class<?>) MENU[position][2];
                if (screen != null) {
                    startActivity(new Intent(MainActivity.this, screen));
                    // Applies the slide animations to the transition that startActivity has just
                    // begun.
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
            }
        });
    }
}
