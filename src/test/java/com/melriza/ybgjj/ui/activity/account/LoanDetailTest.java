/*
 * Tests the loan repayment list. open() logs in, waits for the loan header and checks the contract
 * number. The tests then page the repayments of a date range ten at a time, with load-more and
 * refresh triggered through setLoadingMore and setRefreshing. They also cover the no-network toast
 * and check that a refused range adds no rows.
 */
package com.melriza.ybgjj.ui.activity.account;

import static com.melriza.ybgjj.TestSupport.rows;
import static com.melriza.ybgjj.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoanDetailTest {

    private static LoanDetail open() {
        TestSupport.logIn();
        LoanDetail a = Robolectric.buildActivity(LoanDetail.class).setup().get();
        TestSupport.waitUntil(() -> a.findViewById(R.id.tv_info1).getVisibility() == View.VISIBLE);
        assertEquals("DK2018000123", text(a, R.id.tv_info3));
        return a;
    }

    @Test
    public void pagesTheRepaymentsOfTheRange() {
        LoanDetail a = open();
        // 2024-01-20 .. 2025-06-20: instalments 70..87, newest first, 10 a page
        TestSupport.queryRange(a, "2024-01-01", "2025-06-30");
        TestSupport.waitUntil(() -> rows(a.gjjmxList) == 10);
        // Data rows start after the list's header views, so the first repayment is at
        // getHeaderViewsCount().
        View first = a.gjjmxList.getAdapter().getView(a.gjjmxList.getHeaderViewsCount(), null, a.gjjmxList);
        assertEquals("2025-06-20", text(first, R.id.tv_hkrq));
        assertEquals("87", text(first, R.id.tv_qs));
        a.swipeToLoadLayout.setLoadingMore(true);
        // 18 is instalments 70 to 87: page 2 adds the remaining 8.
        TestSupport.waitUntil(() -> rows(a.gjjmxList) == 18);
        a.swipeToLoadLayout.setRefreshing(true);
        // A refresh goes back to page 1, replacing the 18 rows with 10.
        TestSupport.waitUntil(() -> rows(a.gjjmxList) == 10);
    }

    @Test
    public void noNetworkIsSaid() {
        TestSupport.logIn();
        TestSupport.offline("none", () -> {
            Robolectric.buildActivity(LoanDetail.class).setup();
            TestSupport.waitUntil(() -> "无法连接网络!".equals(TestSupport.latestToast()));
        });
    }

    @Test
    public void checksTheRangeBeforeQuerying() {
        LoanDetail a = open();
        TestSupport.assertRangeChecks(a);
        // None of the refused ranges may have queried and added rows.
        assertEquals(0, rows(a.gjjmxList));
    }
}
