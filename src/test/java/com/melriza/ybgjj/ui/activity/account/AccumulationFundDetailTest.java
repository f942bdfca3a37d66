package com.melriza.ybgjj.ui.activity.account;

import static com.melriza.ybgjj.TestSupport.rows;
import static com.melriza.ybgjj.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    /** a finger pulling the list up from its last row */
    private void pullUp() {
        activity.gjjmxList.setSelection(activity.gjjmxList.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            activity.swipeToLoadLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    @Test
    public void pagesOfTenThenLoadMoreUntilAShortPage() {
        TestSupport.queryRange(activity, "2025-01-01", "2025-12-31"); // 15 transactions in 2025
        TestSupport.waitUntil(() -> rows(activity.gjjmxList) == 10);
        assertTrue(activity.swipeToLoadLayout.isLoadMoreEnabled());
        View first = activity.gjjmxList.getAdapter().getView(1, null, activity.gjjmxList);
        assertEquals("2025-12-15", text(first, R.id.tv_jyrq));
        assertEquals("35260.86", text(first, R.id.tv_ye));

        pullUp();
        TestSupport.waitUntil(() -> rows(activity.gjjmxList) == 15);
        assertFalse(activity.swipeToLoadLayout.isLoadMoreEnabled());
        View last = activity.gjjmxList.getAdapter().getView(15, null, activity.gjjmxList);
        assertEquals("2025-01-15", text(last, R.id.tv_jyrq));
    }

    @Test
    public void rangeChecksRefuseWithTheirMessages() {
        TestSupport.assertRangeChecks(activity);
    }
}
