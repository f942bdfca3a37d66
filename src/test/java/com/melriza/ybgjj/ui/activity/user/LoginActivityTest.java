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
import android.widget.EditText;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;
import com.melriza.ybgjj.ui.activity.account.LoanQuery;
import com.melriza.ybgjj.util.AES;
import com.melriza.ybgjj.util.EncryptionByMD5;
import com.melriza.ybgjj.util.RSAEncrypt;
import com.melriza.ybgjj.util.SPTools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String ID = "511502199001011234";
    private final Context app = RuntimeEnvironment.getApplication();

    private LoginActivity submit(String id, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_idcard)).setText(id);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        return a;
    }

    @Test
    public void loginStoresTheMemberBroadcastsAndReturns2() {
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.add(i);
            }
        }, new IntentFilter("android.intent.action.loginsuccess"));
        LoginActivity a = submit(ID, "Abc12345!");
        TestSupport.waitUntil(() -> a.isFinishing() && !got.isEmpty());
        assertEquals(2, shadowOf(a).getResultCode());
        assertTrue(got.get(0).getBooleanExtra("login", false));
        AES aes = new AES();
        assertEquals(ID, SPTools.get("userId", ""));
        assertEquals(ID, aes.decrypt((String) SPTools.get("certinum", "")));
        assertEquals("1001001234", aes.decrypt((String) SPTools.get("accnum", "")));
        assertEquals("张三", aes.decrypt((String) SPTools.get("accname", "")));
        assertEquals("DK2018000123", SPTools.get("jkhtbh", ""));
        assertEquals("13800001234", SPTools.get("phone", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity a = submit(ID, "wrong");
        TestSupport.waitUntil(() -> "用户名或密码错误".equals(TestSupport.latestToast()));
        assertFalse(a.isFinishing());
        assertEquals("", SPTools.get("userId", ""));
    }

    @Test
    public void emptyFieldIsRefusedBeforeSending() {
        LoginActivity a = submit("", "Abc12345!");
        assertEquals("请输入身份证号！", TestSupport.latestToast());
        submit(ID, "");
        assertEquals("请输入密码！", TestSupport.latestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
    }

    /** posts the login request signed as NetworkApi signs; tampered = signed over other values */
    private String recode(boolean tampered) throws Exception {
        AES aes = new AES();
        Map<String, String> p = new LinkedHashMap<>();
        p.put("buzType", "5412");
        p.put("bodyCardNumber", aes.encrypt(ID));
        p.put("password", aes.encrypt("Abc12345!"));
        StringBuilder signed = new StringBuilder();
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            body.add(e.getKey(), e.getValue());
        }
        if (tampered) signed.append('x');
        byte[] sign = RSAEncrypt.encryptPrivateSignature(RSAEncrypt.loadPrivateKey(app.getString(R.string.rsa_private_key)),
                EncryptionByMD5.getMD5(signed.toString().getBytes()).getBytes());
        Request r = new Request.Builder().url("https://service.example/YDAPP/appapi50001.json")
                .header("headpara", String.join(",", p.keySet()))
                .header("headparaMD5", Base64.getEncoder().encodeToString(sign)).post(body.build()).build();
        try (okhttp3.Response res = new OkHttpClient().newCall(r).execute()) {
            return new JSONObject(res.body().string()).getString("recode");
        }
    }

    @Test
    public void serverRefusesATamperedSignature() throws Exception {
        assertEquals("000000", recode(false));
        assertEquals("999999", recode(true));
    }

    @Test
    public void aScreenThatGot299998OpensLoginAndReloadsAfterResult2() {
        ActivityController<LoanQuery> q = Robolectric.buildActivity(LoanQuery.class).setup();
        TestSupport.waitUntil(() -> shadowOf(q.get()).peekNextStartedActivityForResult() != null);
        Intent login = shadowOf(q.get()).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("请重新登录", TestSupport.latestToast());
        TestSupport.logIn();
        shadowOf(q.get()).receiveResult(login, 2, null);
        TestSupport.waitUntil(() -> "DK2018000123".equals(((TextView) q.get().findViewById(R.id.tv_hth)).getText().toString()));
    }

    @Test
    public void myCenterShowsTheNameAfterLoginAndLogOutClearsIt() throws Exception {
        MyCenterActivity c = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        TextView name = (TextView) c.findViewById(R.id.username);
        TestSupport.logIn();
        TestSupport.waitUntil(() -> "张三".equals(name.getText().toString()));
        MyCenterActivity c2 = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        assertEquals("张三", ((TextView) c2.findViewById(R.id.username)).getText().toString());

        c.findViewById(R.id.user_layout).performClick();
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(UsersetActivity.class.getName(), next.getComponent().getClassName());
        File cached = new File(app.getCacheDir(), "probe");
        assertTrue(cached.createNewFile());
        UsersetActivity u = Robolectric.buildActivity(UsersetActivity.class, next).setup().get();
        u.findViewById(R.id.set_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(u.isFinishing());
        assertEquals(100, shadowOf(u).getResultCode());
        assertEquals("", SPTools.get("userId", ""));
        assertFalse(app.getSharedPreferences("isFirst", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        assertFalse(cached.exists());
        assertEquals("登录/注册", name.getText().toString());
    }
}
