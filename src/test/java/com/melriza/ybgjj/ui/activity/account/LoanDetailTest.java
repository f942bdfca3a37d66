package com.melriza.ybgjj.ui.activity.account;

import static com.melriza.ybgjj.ui.activity.account.LoanQueryTest.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LoanDetailTest {

    private static LoanDetail open() {
        TestSupport.logIn();
        LoanDetail a = Robolectric.buildActivity(LoanDetail.class).setup().get();
        TestSupport.waitUntil(() -> a.findViewById(R.id.tv_info1).getVisibility() == View.VISIBLE);
        assertEquals("DK2018000123", text(a, R.id.tv_info3));
        return a;
    }

    private static void query(LoanDetail a, int y1, int m1, int d1, int y2, int m2, int d2) {
        a.findViewById(R.id.startPickDate).performClick();
        a.onDateSet(null, y1, m1 - 1, d1);
        a.findViewById(R.id.endPickDate).performClick();
        a.onDateSet(null, y2, m2 - 1, d2);
        a.findViewById(R.id.btn_query).performClick();
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void pagesTheRepaymentsOfTheRange() {
        LoanDetail a = open();
        // 2024-01-20 .. 2025-06-20: instalments 70..87, newest first, 10 a page
        query(a, 2024, 1, 1, 2025, 6, 30);
        TestSupport.waitUntil(() -> rows(a.gjjmxList) == 10);
        View first = a.gjjmxList.getAdapter().getView(a.gjjmxList.getHeaderViewsCount(), null, a.gjjmxList);
        assertEquals("2025-06-20", ((TextView) first.findViewById(R.id.tv_hkrq)).getText().toString());
        assertEquals("87", ((TextView) first.findViewById(R.id.tv_qs)).getText().toString());
        a.swipeToLoadLayout.setLoadingMore(true);
        TestSupport.waitUntil(() -> rows(a.gjjmxList) == 18);
        a.swipeToLoadLayout.setRefreshing(true);
        TestSupport.waitUntil(() -> rows(a.gjjmxList) == 10);
    }

    @Test
    public void checksTheRangeBeforeQuerying() {
        LoanDetail a = open();
        query(a, 2025, 6, 30, 2024, 1, 1);
        assertEquals("结束日期不能小于开始日期", TestSupport.latestToast());
        query(a, 2016, 8, 31, 2017, 1, 1);
        assertEquals("开始日期不能小于2016年9月1日", TestSupport.latestToast());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        query(a, 2020, 1, 1, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("结束日期不能大于当前日期", TestSupport.latestToast());
        assertEquals(0, rows(a.gjjmxList));
    }
}
