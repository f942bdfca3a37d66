/*
 * Tests the fund transaction list for a logged-in member. Before each test the detail screen is
 * opened, and the test waits until the first load has shown the header. The tests query a date
 * range and expect pages of ten. Load-more and refresh are driven by simulated finger drags on the
 * swipe layout. Row recycling in AccumDetailAdapter and the shared date-range checks are also
 * covered. Adapter position 0 is not a transaction row: the first transaction is at position 1 and
 * the fifteenth at position 15.
 */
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

import com.google.gson.Gson;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;
import com.melriza.ybgjj.model.entity.LoanListEntity;
import com.melriza.ybgjj.ui.adapter.AccumDetailAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccumulationFundDetailTest {
    /**
     * Set fresh in open() before each test and shared by that test's helpers.
     */
    private AccumulationFundDetail activity;

    @Before
    public void open() {
        TestSupport.logIn();
        activity = Robolectric.buildActivity(AccumulationFundDetail.class).setup().get();
        // the first load (default range) has answered once the header shows
        TestSupport.waitUntil(() -> activity.view_header.getVisibility() == View.VISIBLE);
    }

    /** a finger pulling the list, shown from row, from y to toY: up from the last row, down from the first */
    private void pull(int row, int y, int toY) {
        // The row must be on screen, because the drag only counts at the matching end of the list.
        // Idling the main looper lets the selection lay out before the touches arrive.
        activity.gjjmxList.setSelection(row);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // All four events share one timestamp and x = 100. For pull(row, 300, 100) the y values
        // are down 300, move 250, move 100, up 100, a drag of 200 pixels upward.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y + (toY - y) / 4}, {MotionEvent.ACTION_MOVE, toY}, {MotionEvent.ACTION_UP, toY}}) {
            activity.swipeToLoadLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    private void pullUp() {
        pull(activity.gjjmxList.getCount() - 1, 300, 100);
        // 15 is 10 rows from page 1 plus 5 from page 2. This helper only makes sense after the
        // 2025 range query.
        TestSupport.waitUntil(() -> rows(activity.gjjmxList) == 15);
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
        // Page 2 returned 5 rows, fewer than 10, so load-more is switched off.
        assertFalse(activity.swipeToLoadLayout.isLoadMoreEnabled());
        View last = activity.gjjmxList.getAdapter().getView(15, null, activity.gjjmxList);
        assertEquals("2025-01-15", text(last, R.id.tv_jyrq));

        // a pull down asks again for page 1 of the range shown; a pull up then still loads page 2
        pull(0, 100, 300);
        TestSupport.waitUntil(() -> rows(activity.gjjmxList) == 10);
        // This load-more works only if the refresh re-enabled it and reset the page to 1.
        // Otherwise the wait for 15 rows would never end.
        pullUp();
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnFields() {
        // Two rows: the first has jyrq and zcfse, the second only jyrq.
        LoanListEntity two = new Gson().fromJson("{\"result\":[[" + field("jyrq", "2025-12-15") + "," + field("zcfse", "100.00") + "],["
                + field("jyrq", "2025-11-15") + "]]}", LoanListEntity.class);
        AccumDetailAdapter adapter = new AccumDetailAdapter(activity);
        adapter.setList(two);
        // Row 0's view is passed as convertView for row 1. Row 1 must then blank zcfse rather than
        // keep row 0's "100.00".
        View row = adapter.getView(1, adapter.getView(0, null, activity.gjjmxList), activity.gjjmxList);
        assertEquals("2025-11-15", text(row, R.id.tv_jyrq));
        assertEquals("", text(row, R.id.tv_zcfse));
    }

    private static String field(String name, String info) {
        // Builds one field object whose title repeats its name.
        return "{\"name\":\"" + name + "\",\"title\":\"" + name + "\",\"info\":\"" + info + "\"}";
    }

    @Test
    public void rangeChecksRefuseWithTheirMessages() {
        TestSupport.assertRangeChecks(activity);
    }
}
