/*
 * Tests the loan calculator, which needs no login, and the screens it leads to. open() waits until
 * the rates for the default term have been filled in asynchronously. The tests cover term changes
 * and reset, input checks reported by toast, and computed results checked against instalment().
 * The result, repayment plan and comparison screens are each reached with TestSupport.next. Loan
 * amounts are typed in units of ten thousand, so "50" is checked as 500000.
 */
package com.melriza.ybgjj.ui.activity.account;

import static com.melriza.ybgjj.TestSupport.next;
import static com.melriza.ybgjj.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The calculator (no login needed) -> results -> repayment plan / comparison with a commercial loan. */
@RunWith(RobolectricTestRunner.class)
public class LoanCalculationTest {

    /**
     * setText replaces the whole field, so each case overwrites what the previous case typed.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** the calculator with the rates of the default term (20 years) filled in */
    private static LoanCalculationActivity open() {
        LoanCalculationActivity a = Robolectric.buildActivity(LoanCalculationActivity.class).setup().get();
        // Both rates arrive asynchronously, so the wait covers both before any test types.
        TestSupport.waitUntil(() -> text(a, R.id.et_gjjdkll).equals("3.25") && text(a, R.id.et_sydkll).equals("4.90"));
        return a;
    }

    /** equal instalments: M = P·r(1+r)^n / ((1+r)^n − 1) */
    private static double instalment(double p, double yearPercent, int months) {
        // r is the monthly rate. For 3.25 % a year, r = 3.25/1200 ≈ 0.0027083. With 240 months, f
        // ≈ 1.9139 and M ≈ 2835.98 on 500000.
        double r = yearPercent / 1200, f = Math.pow(1 + r, months);
        return p * r * f / (f - 1);
    }

    @Test
    public void ratesComeWithTheTermAndResetRestoresTheForm() {
        LoanCalculationActivity a = open();
        Spinner term = a.findViewById(R.id.sp_dknx);
        // Spinner index is years minus one: 4 is 5 years, 19 is the default 20 years.
        term.setSelection(4); // 5 years
        TestSupport.waitUntil(() -> text(a, R.id.et_gjjdkll).equals("2.75") && text(a, R.id.et_sydkll).equals("4.75"));
        type(a, R.id.et_gjjdkje, "50");
        a.findViewById(R.id.btn_dkss_reset).performClick();
        TestSupport.waitUntil(() -> text(a, R.id.et_gjjdkll).equals("3.25") && text(a, R.id.et_sydkll).equals("4.90"));
        assertEquals(19, term.getSelectedItemPosition());
        assertEquals("", text(a, R.id.et_gjjdkje));
    }

    @Test
    public void inputChecks() {
        LoanCalculationActivity a = open();
        // The cases run in order on one screen. A null commercial amount selects the fund-only
        // button rb_gjjdk; otherwise the combination button rb_zhdk is used.
        String[][] cases = { // fund amount, fund rate, commercial amount (null: fund loan only), rate, message
                {"", "3.25", null, null, "请输入公积金贷款金额！"},
                {".", "3.25", null, null, "请正确输入公积金贷款金额！"},
                {"0", "3.25", null, null, "公积金贷款金额不能为0！"},
                {"0.5", "3.25", null, null, "公积金贷款金额不能小于1万！"},
                {"10", "", null, null, "请输入公积金贷款利率！"},
                {"10", "0", null, null, "公积金贷款利率不能为0！"},
                {"10", "101", null, null, "公积金贷款利率不能大于100！"},
                {"10", "3.25", "", "4.9", "请输入商业贷款金额！"},
                {"10", "3.25", ".5", "4.9", "商业贷款不能小于1万！"},
                {"10", "3.25", "10", "", "请输入商业贷款利率！"},
                {"10", "3.25", "10", "120", "商业贷款利率不能大于100！"},
        };
        for (String[] c : cases) {
            a.findViewById(c[2] == null ? R.id.rb_gjjdk : R.id.rb_zhdk).performClick();
            type(a, R.id.et_gjjdkje, c[0]);
            type(a, R.id.et_gjjdkll, c[1]);
            if (c[2] != null) {
                type(a, R.id.et_sydkje, c[2]);
                type(a, R.id.et_sydkll, c[3]);
            }
            a.findViewById(R.id.btn_dkss_js).performClick();
            assertEquals(c[4], TestSupport.latestToast());
            // A failed check must not open the result screen. The get also empties the queue for
            // the next case.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void equalInstalmentsResultsPlanAndComparison() {
        LoanCalculationActivity calc = open();
        type(calc, R.id.et_gjjdkje, "50");
        calc.findViewById(R.id.rb_hkfs_debx).performClick();
        calc.findViewById(R.id.btn_dkss_js).performClick();
        LoanCalculationResultActivity res = next(calc, LoanCalculationResultActivity.class);
        TestSupport.waitUntil(() -> !text(res, R.id.tv_gdyhke).isEmpty());
        // 240 months is the default 20-year term at the default fund rate of 3.25.
        double m = instalment(500000, 3.25, 240);
        assertEquals(String.format("%.2f元", m), text(res, R.id.tv_gdyhke));
        assertEquals(String.format("%.2f", m * 240), text(res, R.id.tv_gdhkze));
        // Total interest is the total repaid, m × 240, minus the principal.
        assertEquals(String.format("%.2f", m * 240 - 500000), text(res, R.id.tv_gdyhlxze));
        // A fund-only loan hides the commercial result block.
        assertEquals(View.GONE, res.findViewById(R.id.layout_sdresult).getVisibility());

        res.findViewById(R.id.btn_dkss_hkjh).performClick();
        DksshkjhActivity plan = next(res, DksshkjhActivity.class);
        ListView lv = plan.findViewById(R.id.lv_hkjh_list);
        TestSupport.waitUntil(() -> lv.getAdapter() != null);
        ListAdapter ad = lv.getAdapter();
        assertEquals(1 + 240 + 1, ad.getCount()); // header, one row a month, footer
        View first = ad.getView(1, null, lv), last = ad.getView(240, null, lv);
        // First-month interest is 500000 × 3.25/1200 ≈ 1354.17. The principal repaid is m minus
        // that, ≈ 1481.81.
        double interest = 500000 * 3.25 / 1200;
        assertEquals("1", text(first, R.id.qs));
        assertEquals(String.format("%.2f", interest), text(first, R.id.yhlx));
        assertEquals(String.format("%.2f", m - interest), text(first, R.id.yhbj));
        assertEquals(String.format("%.2f", m), text(first, R.id.yhke));
        assertEquals(String.format("%.2f", 500000 - (m - interest)), text(first, R.id.dkye));
        assertEquals("240", text(last, R.id.qs));
        // The balance must reach exactly 0.00 at the last instalment.
        assertEquals("0.00", text(last, R.id.dkye));

        res.findViewById(R.id.btn_dkss_ysdbj).performClick();
        DksssdbjActivity cmp = next(res, DksssdbjActivity.class);
        TestSupport.waitUntil(() -> !text(cmp, R.id.tv_hkze_ce).isEmpty());
        // Both instalments are rounded to cents before subtracting, so the difference matches one
        // built from the displayed values. The sums ×24000/100 are ×240 rounded to cents. The
        // commercial side uses the default 4.90 rate on the same 500000.
        double sd = Math.round(instalment(500000, 4.90, 240) * 100) / 100d, gd = Math.round(m * 100) / 100d;
        double sdSum = Math.round(instalment(500000, 4.90, 240) * 24000) / 100d, gdSum = Math.round(m * 24000) / 100d;
        assertEquals(String.format("%.2f元", gd), text(cmp, R.id.tv_yhke_gjjdk));
        assertEquals(String.format("%.2f元", sd), text(cmp, R.id.tv_yhke_sydk));
        assertEquals(String.format("%.2f元", sd - gd), text(cmp, R.id.tv_yhke_ce));
        assertEquals(String.format("%.2f元", sdSum), text(cmp, R.id.tv_hkze_sydk));
        assertEquals(String.format("%.2f元", sdSum - gdSum), text(cmp, R.id.tv_hkze_ce));
    }

    @Test
    public void combinationLoanEqualPrincipalShowsFirstMonth() {
        LoanCalculationActivity calc = open();
        calc.findViewById(R.id.rb_zhdk).performClick();
        type(calc, R.id.et_gjjdkje, "30");
        type(calc, R.id.et_sydkje, "20");
        calc.findViewById(R.id.btn_dkss_js).performClick(); // 等额本金 is the default
        LoanCalculationResultActivity res = next(calc, LoanCalculationResultActivity.class);
        TestSupport.waitUntil(() -> !text(res, R.id.tv_sdhkze).isEmpty());
        // first month = P/n + P·r; interest = P·r·(n+1)/2
        assertEquals("2062.50元", text(res, R.id.tv_gdyhke)); // 300000/240 + 300000·3.25%/12
        assertEquals("97906.25", text(res, R.id.tv_gdyhlxze)); // 812.5 · 241/2
        assertEquals("1650.00", text(res, R.id.tv_sdyhke)); // 200000/240 + 200000·4.90%/12
        assertEquals("98408.33", text(res, R.id.tv_sdyhlxze)); // 816.666.. · 241/2
        assertEquals("298408.33", text(res, R.id.tv_sdhkze));
        // A combination loan shows the commercial result block as well.
        assertEquals(View.VISIBLE, res.findViewById(R.id.layout_sdresult).getVisibility());
    }
}
