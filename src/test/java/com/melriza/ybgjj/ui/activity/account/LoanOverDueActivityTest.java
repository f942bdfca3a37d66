/*
 * Tests the overdue list. For the default member, the two latest instalments are expected as rows
 * with a two-decimal amount and consecutive instalment numbers. A member without a loan gets the
 * "暂无数据" toast and an empty list.
 */
package com.melriza.ybgjj.ui.activity.account;

import static com.melriza.ybgjj.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoanOverDueActivityTest {

    @Test
    public void listsTheOverduePeriodsOfTheMembersLoan() {
        TestSupport.logIn();
        LoanOverDueActivity a = Robolectric.buildActivity(LoanOverDueActivity.class).setup().get();
        // The adapter is taken before loading, so the wait only passes if this same adapter is
        // filled rather than replaced.
        ListAdapter periods = a.gjjmxList.getAdapter();
        TestSupport.waitUntil(() -> periods.getCount() == 2); // the two latest instalments are unpaid
        View first = periods.getView(0, null, a.gjjmxList);
        View second = periods.getView(1, null, a.gjjmxList);
        assertEquals("逾期本金(元)", text(first, R.id.tt_yqbj));
        assertTrue(text(first, R.id.tv_yqbj).matches("\\d+\\.\\d\\d"));
        // The second row's instalment number is the first row's plus one.
        assertEquals(Integer.parseInt(text(first, R.id.tv_qs)) + 1, Integer.parseInt(text(second, R.id.tv_qs)));
    }

    @Test
    public void aMemberWithoutALoanSeesNoRows() {
        TestSupport.logIn(LoanProgressTest.NO_LOAN, "Qwe98765!");
        LoanOverDueActivity a = Robolectric.buildActivity(LoanOverDueActivity.class).setup().get();
        TestSupport.waitUntil(() -> "暂无数据".equals(TestSupport.latestToast()));
        assertEquals(0, a.gjjmxList.getAdapter().getCount());
    }
}
