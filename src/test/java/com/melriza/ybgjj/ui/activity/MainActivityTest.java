/*
 * Robolectric tests that start the app the way the launcher does and check its menu list and title
 * bar. launch() asks the package manager for the activity registered under MAIN plus LAUNCHER,
 * then builds it through create, start and resume. click() performs an item click on one row and
 * takes the intent that click started. The first test walks every row against SCREENS. The second
 * opens the screen of the last row and checks its home and back buttons.
 */
package com.melriza.ybgjj.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melriza.ybgjj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** the menu's screens by row; row 2 is the loans title */
    private static final String[] SCREENS = {
            "account.AccumulationFundQuery", "account.AccumulationFundDetail", null,
            "account.LoanQuery", "account.LoanDetail", "account.LoanProgress", "account.LoanOverDueActivity",
            "account.LoanCalculationActivity", "branch.BranchNoTabActivity", "user.ShakeActivity",
            "user.QRCodeActivity", "user.YjfkActivity", "user.MyCenterActivity"};

    /** the activity that the manifest names as launcher, started as the launcher does */
    private static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setPackage limits the query to this app. The size check then fails when the manifest
        // marks zero launcher activities, or more than one.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // The launcher intent is handed to the activity, so getIntent() inside it sees the same
        // action and category a real launch gives.
        return Robolectric.buildActivity(cls, main).setup().get();
    }

    /** clicks menu row i and returns the intent it started (null if none) */
    private static Intent click(Activity activity, int i) {
        ListView list = activity.findViewById(R.id.main_list);
        ListAdapter adapter = list.getAdapter();
        // The row view comes from the adapter with no convertView, so a row can be clicked even
        // when it is scrolled off screen.
        list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
        // getNextStartedActivity removes the intent from the shadow's queue, so one click's start
        // cannot be read again by the next click. It returns null when the row started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherListsEveryScreenAndOpensIt() throws Exception {
        Activity activity = launch();
        assertEquals(SCREENS.length, ((ListView) activity.findViewById(R.id.main_list)).getAdapter().getCount());
        for (int i = 0; i < SCREENS.length; i++) {
            Intent started = click(activity, i);
            if (SCREENS[i] == null) {
                assertNull("title row opens nothing", started);
            } else {
                assertNotNull("row " + i, started);
                assertEquals("row " + i, "com.melriza.ybgjj.ui.activity." + SCREENS[i], started.getComponent().getClassName());
            }
        }
    }

    @Test
    public void titleBarBackFinishesAndHomeReturnsToTheMenu() throws Exception {
        Activity menu = launch();
        // The last row, index 12, is user.MyCenterActivity.
        Intent open = click(menu, SCREENS.length - 1); // personal centre
        Activity screen = Robolectric.buildActivity(Class.forName(open.getComponent().getClassName())
                .asSubclass(Activity.class), open).setup().get();

        screen.findViewById(R.id.header_icon_home).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(menu.getClass().getName(), home.getComponent().getClassName());
        // The menu is reached with FLAG_ACTIVITY_CLEAR_TOP, so the screens stacked above it are
        // dropped rather than kept.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // A fresh instance is built from the same intent, so the back check does not start from
        // the screen whose home button was already clicked.
        screen = Robolectric.buildActivity(screen.getClass(), open).setup().get();
        screen.findViewById(R.id.header_icon_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
