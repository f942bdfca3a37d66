/*
 * Tests the loan progress list for the member who has applied but has no loan. It waits for six
 * steps, then checks that each step's icon marks whether it has been reached and names step index
 * 2.
 */
package com.melriza.ybgjj.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoanProgressTest {

    /** the second member of members.json: no loan yet, an application at step 03 */
    static final String NO_LOAN = "511502198505052345";

    @Test
    public void marksTheStepsUpToTheCurrentOne() {
        TestSupport.logIn(NO_LOAN, "Qwe98765!");
        LoanProgress a = Robolectric.buildActivity(LoanProgress.class).setup().get();
        ListAdapter steps = a.gjjmxList.getAdapter();
        // The six rows arrive asynchronously, so the wait comes before any row is read.
        TestSupport.waitUntil(() -> steps.getCount() == 6);
        for (int i = 0; i < 6; i++) {
            View row = steps.getView(i, null, a.gjjmxList);
            ImageView img = row.findViewById(R.id.item_progress_img);
            // Step 03 is index 2, so rows 0 to 2 show icon_cg and rows 3 to 5 show icon_wcg. The
            // drawable is identified by the resource it was created from.
            assertEquals(i <= 2 ? R.drawable.icon_cg : R.drawable.icon_wcg, shadowOf(img.getDrawable()).getCreatedFromResId());
            if (i == 2) assertEquals("贷款审批", TestSupport.text(row, R.id.item_progress_name));
        }
    }
}
