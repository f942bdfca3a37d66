/*
 * Tests the loan summary screen. After login it loads the loan record, sends a report, and fills
 * the contract, amount, date, repayment method and term rows once the report answers. Clicking the
 * detail row opens LoanDetail, and the title-bar back button keeps the screen open. It also checks
 * that without a network a toast appears, and that when only the report host is unreachable an
 * empty-data dialog shows while the rows still fill.
 */
package com.melriza.ybgjj.ui.activity.account;

import static com.melriza.ybgjj.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoanQueryTest {

    @Test
    public void fillsTheRowsFromTheLoanRecordAfterTheReportAndOpensTheDetail() {
        TestSupport.logIn();
        LoanQuery a = Robolectric.buildActivity(LoanQuery.class).setup().get();
        // 5072 is listed for evaluation: the rows are filled once the report has answered
        TestSupport.waitUntil(() -> !text(a, R.id.tv_hth).isEmpty());
        assertEquals("贷款合同号", text(a, R.id.tt_hth));
        assertEquals("DK2018000123", text(a, R.id.tv_hth));
        assertEquals("300000.00", text(a, R.id.tv_dkje));
        assertEquals("2038-03-20", text(a, R.id.tv_hkrq));
        assertEquals("等额本息", text(a, R.id.tv_hkyh));
        assertEquals("2", text(a, R.id.tv_fx));
        a.findViewById(R.id.ll_detail).performClick();
        // getNextStartedActivity takes the detail intent off the queue before the back button is
        // tried.
        assertEquals(LoanDetail.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.header_icon_back).performClick();
        assertFalse(a.isFinishing()); // the evaluation dialog instead
    }

    @Test
    public void noNetworkIsSaidAndAFailedReportStillFillsTheRows() {
        TestSupport.logIn();
        TestSupport.offline("none", () -> {
            LoanQuery a = Robolectric.buildActivity(LoanQuery.class).setup().get();
            // Without a network the toast appears, yet the scroll view stays visible.
            TestSupport.waitUntil(() -> "无法连接网络!".equals(TestSupport.latestToast()));
            assertEquals(View.VISIBLE, a.findViewById(R.id.scrollView).getVisibility());
        });
        // the query's host answers, the report's can't be reached
        TestSupport.offline("service.example", () -> {
            LoanQuery a = Robolectric.buildActivity(LoanQuery.class).setup().get();
            TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // The failed report shows this dialog, yet the contract number from the query is still
            // shown.
            assertEquals("返回数据为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertEquals("DK2018000123", text(a, R.id.tv_hth));
        });
    }
}
