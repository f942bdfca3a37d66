package com.melriza.ybgjj.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AccumulationFundDetailTest {
    private AccumulationFundDetail activity;

    @Before
    public void open() {
        TestSupport.logIn();
        activity = Robolectric.buildActivity(AccumulationFundDetail.class).setup().get();
        // the first load (default range) has answered once the header shows
        TestSupport.waitUntil(() -> activity.view_header.getVisibility() == View.VISIBLE);
    }

    private void range(int y1, int m1, int d1, int y2, int m2, int d2) {
        activity.startPickDate.performClick();
        activity.onDateSet(null, y1, m1, d1);
        activity.endPickDate.performClick();
        activity.onDateSet(null, y2, m2, d2);
        activity.btn_query.performClick();
    }

    private int rows() {
        return activity.gjjmxList.getAdapter().getCount() - activity.gjjmxList.getHeaderViewsCount();
    }

    @Test
    public void pagesOfTenThenLoadMoreUntilAShortPage() {
        range(2025, 0, 1, 2025, 11, 31); // 15 transactions in 2025
        TestSupport.waitUntil(() -> rows() == 10);
        assertTrue(activity.swipeToLoadLayout.isLoadMoreEnabled());
        View first = activity.gjjmxList.getAdapter().getView(1, null, activity.gjjmxList);
        assertEquals("2025-12-15", ((TextView) first.findViewById(R.id.tv_jyrq)).getText().toString());
        assertEquals("35260.86", ((TextView) first.findViewById(R.id.tv_ye)).getText().toString());

        activity.onLoadMore();
        TestSupport.waitUntil(() -> rows() == 15);
        assertFalse(activity.swipeToLoadLayout.isLoadMoreEnabled());
        View last = activity.gjjmxList.getAdapter().getView(15, null, activity.gjjmxList);
        assertEquals("2025-01-15", ((TextView) last.findViewById(R.id.tv_jyrq)).getText().toString());
    }

    @Test
    public void rangeChecksRefuseWithTheirMessages() {
        range(2025, 5, 1, 2025, 4, 1);
        assertEquals("结束日期不能小于开始日期", TestSupport.latestToast());
        range(2016, 7, 31, 2017, 0, 1);
        assertEquals("开始日期不能小于2016年9月1日", TestSupport.latestToast());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        range(2025, 0, 1, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("结束日期不能大于当前日期", TestSupport.latestToast());
    }
}
