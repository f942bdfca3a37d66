package com.melriza.ybgjj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melriza.okgo.OkGo;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.ui.activity.user.LoginActivity;
import com.melriza.ybgjj.util.SPTools;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.Dispatcher;

/** Shared test helpers: waiting for callbacks on the main looper, logging in, reading screens. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Idles the main looper until cond holds (network callbacks come from OkHttp threads) and no
     * request is still out, whose answer would otherwise reach the next test; fails after 20 s.
     */
    public static void waitUntil(BooleanSupplier cond) {
        Dispatcher requests = OkGo.getInstance().client(0, 0, 0).dispatcher();
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean() && requests.runningCallsCount() + requests.queuedCallsCount() == 0) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 20 s");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs r as if the network were gone for every host that does not match reachable (a
     * http.nonProxyHosts pattern): HTTPS goes to a proxy on a closed port, so connecting fails.
     */
    public static void offline(String reachable, Runnable r) {
        OkGo.getInstance().client(0, 0, 0).connectionPool().evictAll();
        System.setProperty("http.nonProxyHosts", reachable);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            r.run();
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /** LoginActivity with both fields typed and "login" clicked */
    public static LoginActivity submitLogin(String id, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_idcard)).setText(id);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    /** Logs a member in through LoginActivity and waits until it finishes with result code 2. */
    public static void logIn(String id, String password) {
        LoginActivity a = submitLogin(id, password);
        waitUntil(() -> a.isFinishing() && shadowOf(a).getResultCode() == 2);
        assertEquals(id, SPTools.get("userId", ""));
    }

    /** the test member (stubs/data/members.json) */
    public static void logIn() {
        logIn("511502199001011234", "Abc12345!");
    }

    /** the lines of the stand-in server's log that start with prefix */
    public static List<String> serverLog(String prefix) {
        try {
            return Files.readAllLines(Paths.get("target/standin/server.log")).stream()
                    .filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** a click, then the main looper idles (ButterKnife enables its clicks again from there) */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** the activity that from started last, of the given type, created and shown */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** the rows of a list, not counting its header views */
    public static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** picks the range (yyyy-MM-dd) in a detail screen's date header, as its pickers do, and presses the query button */
    public static void queryRange(BaseActivity a, String from, String to) {
        pick(a, R.id.startPickDate, LocalDate.parse(from));
        pick(a, R.id.endPickDate, LocalDate.parse(to));
        a.view_header.findViewById(R.id.btn_query).performClick();
    }

    private static void pick(BaseActivity a, int picker, LocalDate d) {
        a.view_header.findViewById(picker).performClick();
        ((DatePickerDialog.OnDateSetListener) a).onDateSet(null, d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
    }

    /** a detail screen's own range checks, each refusing with its message */
    public static void assertRangeChecks(BaseActivity a) {
        queryRange(a, "2025-06-01", "2025-05-01");
        assertEquals("结束日期不能小于开始日期", latestToast());
        queryRange(a, "2016-08-31", "2017-01-01");
        assertEquals("开始日期不能小于2016年9月1日", latestToast());
        queryRange(a, "2025-01-01", LocalDate.now().plusDays(2).toString()); // 2: still after today across midnight
        assertEquals("结束日期不能大于当前日期", latestToast());
    }
}
