package com.melriza.ybgjj;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.melriza.ybgjj.ui.activity.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Shared test helpers: waiting for callbacks on the main looper, a logged-in member, the last toast. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Idles the main looper until cond holds (network callbacks come from OkHttp threads); fails after 20 s. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 20 s");
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the test member in through LoginActivity (fields, click) and waits until it finishes with result code 2. */
    public static void logIn() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_idcard)).setText("511502199001011234");
        ((EditText) a.findViewById(R.id.et_password)).setText("Abc12345!");
        a.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> a.isFinishing() && shadowOf(a).getResultCode() == 2);
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
