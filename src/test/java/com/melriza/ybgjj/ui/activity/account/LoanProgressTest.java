package com.melriza.ybgjj.ui.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;
import com.melriza.ybgjj.util.AES;
import com.melriza.ybgjj.util.SPTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoanProgressTest {

    /** the second member of members.json: no loan yet, an application at step 03 */
    static void logInWithoutLoan() {
        Context c = RuntimeEnvironment.getApplication();
        AES aes = new AES();
        SPTools.put(c, "userId", "511502198505052345");
        SPTools.put(c, "certinum", aes.encrypt("511502198505052345"));
        SPTools.put(c, "accname", aes.encrypt("李四"));
        SPTools.put(c, "jkhtbh", "");
    }

    @Test
    public void marksTheStepsUpToTheCurrentOne() {
        logInWithoutLoan();
        LoanProgress a = Robolectric.buildActivity(LoanProgress.class).setup().get();
        ListAdapter steps = a.gjjmxList.getAdapter();
        TestSupport.waitUntil(() -> steps.getCount() == 6);
        for (int i = 0; i < 6; i++) {
            View row = steps.getView(i, null, a.gjjmxList);
            ImageView img = row.findViewById(R.id.item_progress_img);
            assertEquals(i <= 2 ? R.drawable.icon_cg : R.drawable.icon_wcg, shadowOf(img.getDrawable()).getCreatedFromResId());
            if (i == 2) assertEquals("贷款审批", ((TextView) row.findViewById(R.id.item_progress_name)).getText().toString());
        }
    }
}
