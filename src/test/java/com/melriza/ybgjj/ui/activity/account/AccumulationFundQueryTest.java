/*
 * Tests the fund account summary screen. After login it loads the summary and sends a report POST,
 * and the summary rows are only filled once that report has answered. Clicking the detail row
 * opens AccumulationFundDetail. The back key opens an evaluation dialog, and its positive button
 * finishes the screen and opens the evaluate URL in a viewer. Further cases cover no network, an
 * unreachable report host and the not-logged-in path through LoginActivity. TestSupport.serverLog
 * returns the test server's logged requests that start with a given prefix.
 */
package com.melriza.ybgjj.ui.activity.account;

import static com.melriza.ybgjj.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;
import com.melriza.ybgjj.ui.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccumulationFundQueryTest {

    /**
     * The trailing space keeps the prefix from matching longer paths, so only report requests are
     * counted.
     */
    private static final String REPORT = "POST /ydhcp/business/service/report ";

    @Test
    public void summaryFilledAfterTheReportAndLeavingOffersTheEvaluationPage() throws InterruptedException {
        TestSupport.logIn();
        AccumulationFundQuery a = Robolectric.buildActivity(AccumulationFundQuery.class).setup().get();
        // 5001 is listed in fwpj.json: the rows are filled once the report has been answered
        TestSupport.waitUntil(() -> !text(a, R.id.tv_xm).isEmpty());
        assertEquals("张三", text(a, R.id.tv_xm));
        assertEquals("1001001234", text(a, R.id.tv_zh));
        assertEquals("51712.11", text(a, R.id.tv_zhye));
        assertEquals("1440.00", text(a, R.id.tv_yjjs));
        assertEquals("202611", text(a, R.id.tv_jcny));
        assertEquals("账户状态", text(a, R.id.tt_zt));
        assertEquals("正常", text(a, R.id.tv_zt));

        a.findViewById(R.id.ll_detail).performClick();
        assertEquals(AccumulationFundDetail.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A full key press, down then up. Instead of finishing, the screen shows the evaluation
        // dialog, which the next lines read.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing follows the button click asynchronously, so the test waits for it rather than
        // asserting at once.
        TestSupport.waitUntil(a::isFinishing);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The data string is also the failure message, so a wrong URL shows in the report.
        assertTrue(page.getDataString(), page.getDataString()
                .startsWith("https://report.example/ydhcp/business/service/evaluate?seqno=511502199001011234"));

        // again within the cache time: the cached summary is handled once, so one report more
        int reports = TestSupport.serverLog(REPORT).size();
        AccumulationFundQuery again = Robolectric.buildActivity(AccumulationFundQuery.class).setup().get();
        TestSupport.waitUntil(() -> !text(again, R.id.tv_xm).isEmpty());
        // Reports are sent asynchronously, so a filled name alone does not prove no further report
        // was sent. Exactly one more is expected.
        Thread.sleep(500);   // time for a second report to reach the server
        assertEquals(reports + 1, TestSupport.serverLog(REPORT).size());
    }

    @Test
    public void noNetworkIsSaidAndAFailedReportStillFillsTheSummary() {
        TestSupport.logIn();
        TestSupport.offline("none", () -> {
            AccumulationFundQuery a = Robolectric.buildActivity(AccumulationFundQuery.class).setup().get();
            // Without a network the toast appears, yet the scroll view holding the summary stays
            // visible.
            TestSupport.waitUntil(() -> "无法连接网络!".equals(TestSupport.latestToast()));
            assertEquals(View.VISIBLE, a.findViewById(R.id.scrollView).getVisibility());
        });
        // the query's host answers, the report's can't be reached
        TestSupport.offline("service.example", () -> {
            AccumulationFundQuery a = Robolectric.buildActivity(AccumulationFundQuery.class).setup().get();
            TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // The failed report shows this dialog, but the account number from the query is still
            // filled in.
            assertEquals("返回数据为空！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            assertEquals("1001001234", text(a, R.id.tv_zh));
        });
    }

    @Test
    public void notLoggedInOpensLoginThenReloads() {
        ActivityController<AccumulationFundQuery> c = Robolectric.buildActivity(AccumulationFundQuery.class).setup();
        // peek leaves the intent queued, so the get on the next line still finds it.
        TestSupport.waitUntil(() -> shadowOf(c.get()).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("请重新登录", TestSupport.latestToast());

        TestSupport.logIn();
        // Returning result code 2 after logging in makes the screen load again, and the account
        // fields then fill.
        shadowOf(c.get()).receiveResult(login, 2, null);
        TestSupport.waitUntil(() -> !text(c.get(), R.id.tv_xm).isEmpty());
        assertEquals("1001001234", text(c.get(), R.id.tv_zh));
    }
}
