/*
 * Tests the shake screen in its two modes by pushing accelerometer readings through Robolectric's
 * sensor shadow. In tips mode a shake opens the first tip, again after a pause and resume. A
 * classification with no tips gives a toast on each shake. In branch mode a shake opens the
 * nearby-branches screen with the current position; that list is ordered by distance and its rows
 * open details. The chosen mode is kept for the next time the screen opens.
 */
package com.melriza.ybgjj.ui.activity.user;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;
import com.melriza.ybgjj.model.entity.CjwtBean;
import com.melriza.ybgjj.ui.activity.branch.BranchTest;
import com.melriza.ybgjj.ui.activity.branch.ContentActivity;
import com.melriza.ybgjj.ui.activity.branch.YYYActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {
    private ShadowSensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        // An accelerometer is added to the shadow manager before any screen starts, so the screen
        // finds one when it registers its listener.
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
    }

    /** a strong change between two readings, then the screen's 3 s delay */
    private void shake() {
        // Two readings that jump by 18 on x and 12 on y, with gravity on z unchanged, make the
        // strong change the screen reacts to.
        for (float[] v : new float[][]{{0f, 0f, 9.8f}, {18f, 12f, 9.8f}}) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(v).build());
        }
        // Advancing 3 s runs whatever the screen posts after it detects the shake.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void tipsModeOpensTheFirstTipOrSaysNone() {
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class).setup();
        ShakeActivity a = controller.get();
        // the tip's screen signs its own request header; back on the shake screen, a shake still gets the tips
        for (int visit = 0; visit < 2; visit++) {
            shake();
            // peek leaves the intent queued so TestSupport.next can take and start it.
            TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
            QaqActivity tip = TestSupport.next(a, QaqActivity.class);
            assertEquals("哪些情况可以提取住房公积金？", ((CjwtBean) tip.getIntent().getSerializableExtra("bean")).getTitle());
            controller.pause().resume();   // re-arms detection, as coming back does
        }

        // a classification without tips, and a shake after that is still heard
        a.params.put("classification", "0999");
        // The expected count is taken before each shake, so each wait needs a new toast; the
        // second round cannot pass on the first round's toast.
        for (int shake = 1; shake <= 2; shake++) {
            int shown = ShadowToast.shownToastCount() + 1;
            shake();
            TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == shown && "暂无数据".equals(TestSupport.latestToast()));
        }
        // Neither empty shake started a tip screen.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void branchModeOpensTheBranchesNearby() {
        Context app = RuntimeEnvironment.getApplication();
        // The grant and the last known position are set before the screen starts, so the shake can
        // report this position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(105.07);   // 江安
        here.setLatitude(28.72);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ShakeActivity a = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // btn_wdcx switches the screen to branch mode before shaking.
        a.findViewById(R.id.btn_wdcx).performClick();
        shake();
        // No wait is used here, since the 3 s of idling in shake() already let the screen start
        // the next activity.
        Intent nearby = shadowOf(a).getNextStartedActivity();
        assertEquals(YYYActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals("105.07", nearby.getStringExtra("positionX"));
        assertEquals("28.72", nearby.getStringExtra("positionY"));

        YYYActivity y = Robolectric.buildActivity(YYYActivity.class, nearby).setup().get();
        ListView list = (ListView) y.findViewById(R.id.lv_branch);
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0);
        // From this position 0104 is nearest, so the order differs from BranchTest's.
        assertEquals(Arrays.asList("0104", "0103", "0105", "0101", "0102", "0106"), BranchTest.codes(list));
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(y).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), details.getComponent().getClassName());
        // Row 0 is 0104, and its details carry that office's title.
        assertEquals("江安县管理部", details.getStringExtra("title"));

        // the stored mode is the one shown when the screen opens again
        ShakeActivity again = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        // A screen built afresh has the branch button checked, restored from the stored mode.
        assertTrue(((RadioButton) again.findViewById(R.id.btn_wdcx)).isChecked());
    }
}
