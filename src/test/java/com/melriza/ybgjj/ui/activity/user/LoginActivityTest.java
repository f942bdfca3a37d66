/*
 * Tests login and logout. A successful login stores the member's fields, broadcasts, and finishes
 * with result code 2. A wrong password shows the server's message and stores nothing, and empty
 * fields are refused before sending. The personal centre's name label follows login and logout.
 * Some stored fields are AES-encrypted, so they are decrypted before comparing; logins go through
 * TestSupport.submitLogin and waits poll until the result appears.
 */
package com.melriza.ybgjj.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String ID = "511502199001011234";
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void loginStoresTheMemberBroadcastsAndReturns2() {
        // The receiver is registered before submitting so the success broadcast cannot be missed;
        // got collects every intent delivered for that action.
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.add(i);
            }
        }, new IntentFilter("android.intent.action.loginsuccess"));
        LoginActivity a = TestSupport.submitLogin(ID, "Abc12345!");
        // Both conditions are awaited, since finishing and broadcasting are not guaranteed to
        // happen in the same step.
        TestSupport.waitUntil(() -> a.isFinishing() && !got.isEmpty());
        assertEquals(2, shadowOf(a).getResultCode());
        assertTrue(got.get(0).getBooleanExtra("login", false));
        // A fresh AES instance decrypts what the login stored, so decryption here relies on no
        // state held by the instance that encrypted.
        AES aes = new AES();
        assertEquals(ID, SPTools.get("userId", ""));
        assertEquals(ID, aes.decrypt((String) SPTools.get("certinum", "")));
        assertEquals("1001001234", aes.decrypt((String) SPTools.get("accnum", "")));
        assertEquals("张三", aes.decrypt((String) SPTools.get("accname", "")));
        // jkhtbh and phone are compared directly, so they are stored as plain text, unlike the
        // three fields above.
        assertEquals("DK2018000123", SPTools.get("jkhtbh", ""));
        assertEquals("13800001234", SPTools.get("phone", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity a = TestSupport.submitLogin(ID, "wrong");
        TestSupport.waitUntil(() -> "用户名或密码错误".equals(TestSupport.latestToast()));
        assertFalse(a.isFinishing());
        // A rejected login stores nothing: userId keeps its empty default.
        assertEquals("", SPTools.get("userId", ""));
    }

    @Test
    public void emptyFieldIsRefusedBeforeSending() {
        LoginActivity a = TestSupport.submitLogin("", "Abc12345!");
        assertEquals("请输入身份证号！", TestSupport.latestToast());
        // The second submit uses a new screen; only the first screen is later checked for
        // finishing.
        TestSupport.submitLogin(ID, "");
        assertEquals("请输入密码！", TestSupport.latestToast());
        // Idling runs anything already posted, so a screen that finished late would still be
        // caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void myCenterShowsTheNameAfterLoginAndLogOutClearsIt() throws Exception {
        // This screen exists before login, so its label must update while it is alive, not only
        // when a new screen is built.
        MyCenterActivity c = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        TextView name = (TextView) c.findViewById(R.id.username);
        TestSupport.logIn();
        TestSupport.waitUntil(() -> "张三".equals(name.getText().toString()));
        assertEquals("张三", TestSupport.text(Robolectric.buildActivity(MyCenterActivity.class).setup().get(), R.id.username));

        c.findViewById(R.id.user_layout).performClick();
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(UsersetActivity.class.getName(), next.getComponent().getClassName());
        // A probe file in the cache directory lets the test see that logout empties the cache.
        File cached = new File(app.getCacheDir(), "probe");
        assertTrue(cached.createNewFile());
        UsersetActivity u = Robolectric.buildActivity(UsersetActivity.class, next).setup().get();
        u.findViewById(R.id.set_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(u.isFinishing());
        // Logout finishes the settings screen with result code 100 once the looper has run.
        assertEquals(100, shadowOf(u).getResultCode());
        assertEquals("", SPTools.get("userId", ""));
        // Logout also leaves isFirstIn false in the isFirst preferences.
        assertFalse(app.getSharedPreferences("isFirst", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        assertFalse(cached.exists());
        // The centre screen built before login, still alive, now shows the logged-out label.
        assertEquals("登录/注册", name.getText().toString());
    }
}
