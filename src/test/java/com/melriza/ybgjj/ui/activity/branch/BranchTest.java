/*
 * Drives the branch screens under Robolectric, polling with TestSupport.waitUntil wherever a
 * result is not immediate. setUp enables the GPS provider and gives it a last known fix. The main
 * test then walks one path: the permission request, the list in data order and then by distance,
 * the details rows for phone and map, a refresh after coming back, and teardown. Two shorter tests
 * cover a disabled provider and degenerate detail rows. The static codes helper turns a list's
 * adapter into its websitecodes; ShakeActivityTest reuses it to check order.
 */
package com.melriza.ybgjj.ui.activity.branch;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.CALL_PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.melriza.appcommon.view.SwipeToLoadLayout;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;
import com.melriza.ybgjj.model.entity.BranchListEntity;
import com.melriza.ybgjj.model.entity.ContentEntity;
import com.melriza.ybgjj.model.entity.MapEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BranchTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with GPS enabled and this last known position, so any location read
        // returns it unless a test changes the provider or the fix.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(104.97);   // 南溪
        here.setLatitude(28.85);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** the websitecodes that a branch list shows, in order */
    public static List<String> codes(ListView list) {
        List<String> codes = new ArrayList<>();
        // Items are read from the adapter, not from laid-out rows, so rows off screen count too;
        // every item must be a BranchListEntity or the cast fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            codes.add(((BranchListEntity) list.getAdapter().getItem(i)).getWebsitecode());
        }
        return codes;
    }

    @Test
    public void asksForLocationThenListsNearestFirstAndShowsDetails() {
        ActivityController<BranchNoTabActivity> controller = Robolectric.buildActivity(BranchNoTabActivity.class).setup();
        BranchNoTabActivity a = controller.get();
        // setup() runs the activity through resume, so the location permission request made while
        // starting is already recorded here.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(ACCESS_COARSE_LOCATION), Arrays.asList(asked.requestedPermissions));
        ListView list = (ListView) a.findViewById(R.id.swipe_target);
        // not located yet: the fund's offices (selectValue 2) in the data's order
        TestSupport.waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("0101", "0102", "0103", "0104", "0105", "0106"), codes(list));

        // The grant goes into the shadow application first, because replaying the callback alone
        // does not change what later permission checks return.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();   // the first fix
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) a.findViewById(R.id.swipeToLoadLayout);
        // Starting a refresh makes the list reload now that a fix is known; the wait below expects
        // distance order, where 0103 moves from third to first.
        swipe.setRefreshing(true);
        TestSupport.waitUntil(() -> "0103".equals(codes(list).get(0)));
        assertEquals(Arrays.asList("0103", "0104", "0105", "0101", "0102", "0106"), codes(list));

        // a row opens the branch's details
        list.performItemClick(null, 3, 3);
        // Position 3 of the sorted list is 0101 (0103, 0104, 0105, 0101), so the details opened
        // are that office's and the title extra carries its name.
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("宜宾市住房公积金管理中心营业部", details.getStringExtra("title"));
        ContentActivity c = Robolectric.buildActivity(ContentActivity.class, details).setup().get();
        ListView rows = (ListView) c.findViewById(R.id.lv_content);
        assertEquals(4, rows.getAdapter().getCount());   // title row, address, phone, hours

        // tel:// asks for CALL_PHONE, then asks before calling
        rows.performItemClick(null, 2, 2);
        ShadowActivity.PermissionsRequest call = shadowOf(c).getLastRequestedPermission();
        // The details screen asks for the phone permission under request code 3, and the callback
        // is replayed with that same code.
        assertEquals(3, call.requestCode);
        assertEquals(Arrays.asList(CALL_PHONE), Arrays.asList(call.requestedPermissions));
        shadowOf(app).grantPermissions(CALL_PHONE);
        c.onRequestPermissionsResult(3, call.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only the confirmation dialog's text is checked; the dialog appears after the grant and
        // lists both numbers from the phone row.
        assertEquals("您确定要拨打电话：0831-5550101  0831-5550102 吗？",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // map:// opens the branch's place
        rows.performItemClick(null, 1, 1);
        Intent map = shadowOf(c).getNextStartedActivity();
        assertEquals(MapActivity_1.class.getName(), map.getComponent().getClassName());
        // Coordinates travel as strings, longitude in x and latitude in y; the map screen then
        // formats the same two values into its position line.
        assertEquals("104.6419", map.getStringExtra("x"));
        assertEquals("28.7513", map.getStringExtra("y"));
        assertEquals("https://service.example/YDAPP/images/branch.png", map.getStringExtra("img"));
        MapActivity_1 m = Robolectric.buildActivity(MapActivity_1.class, map).setup().get();
        assertEquals("宜宾市住房公积金管理中心营业部", ((TextView) m.findViewById(R.id.tv_map_title)).getText().toString());
        assertEquals("翠屏区南岸东区长江大道东段18号", ((TextView) m.findViewById(R.id.tv_map_address)).getText().toString());
        assertEquals("经度 104.6419，纬度 28.7513", ((TextView) m.findViewById(R.id.tv_map_position)).getText().toString());

        // back on the list, a pull asks again, signed anew after the screens between; a tap
        // meanwhile opens nothing
        Intent lastStarted = shadowOf(a).peekNextStartedActivity();
        swipe.setRefreshing(true);
        list.performItemClick(null, 0, 0);
        // peekNextStartedActivity does not consume the intent, so getting the same object back
        // shows that the tap made during the refresh started nothing.
        assertSame(lastStarted, shadowOf(a).peekNextStartedActivity());
        TestSupport.waitUntil(() -> !swipe.isRefreshing());
        // Once refreshing ends, the order is again by distance from the setUp position.
        assertEquals("0103", codes(list).get(0));

        // leaving the screen stops locating: no fix is reported after it
        controller.pause().stop().destroy();
        // Fixes are counted through log entries under this tag; 12 s of main-looper time would let
        // any periodic report that outlived destroy add more entries.
        int fixes = ShadowLog.getLogsForTag("positionX================").size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(fixes, ShadowLog.getLogsForTag("positionX================").size());
    }

    @Test
    public void gpsOffSaysSo() {
        // The permission is granted up front so that, unlike the main test, only the provider
        // being switched off (it was enabled in setUp) shapes the outcome.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Robolectric.buildActivity(BranchNoTabActivity.class).setup();
        assertEquals("未打开位置开关，可能导致定位失败", TestSupport.latestToast());
    }

    @Test
    public void shortNumberShowsNothingAndABareMapRowStillOpensTheMap() {
        shadowOf(app).grantPermissions(CALL_PHONE);
        ContentEntity tel = new ContentEntity();
        tel.setTitle("电话");
        tel.setInfo("tel://12");
        Intent intent = new Intent(app, ContentActivity.class)
                .putExtra("mList", new ArrayList<>(Arrays.asList(tel))).putExtra("title", "网点");
        ContentEntity map = new ContentEntity();
        map.setTitle("地址");
        map.setInfo("map://");
        // The second mList extra replaces the first, so the list holds both rows; after the title
        // row at position 0, position 1 is the phone row and 2 the map row.
        intent.putExtra("mList", new ArrayList<>(Arrays.asList(tel, map))).putExtra("mapList", new MapEntity());
        ContentActivity c = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        ((ListView) c.findViewById(R.id.lv_content)).performItemClick(null, 1, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ((ListView) c.findViewById(R.id.lv_content)).performItemClick(null, 2, 2);
        // A map row with nothing after the scheme still opens the map screen, with an empty info
        // extra.
        assertEquals("", shadowOf(c).getNextStartedActivity().getStringExtra("info"));
    }
}
