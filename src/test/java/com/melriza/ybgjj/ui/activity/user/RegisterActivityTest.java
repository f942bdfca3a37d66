/*
 * Tests registration and holds helpers that chain a whole sign-up, which EditPasswordActivityTest
 * reuses. The chain fills the form and presses get-code, reads the code the server logged for that
 * phone, and submits it, waiting for the result dialog. It then logs in with the first password.
 * The tests check the get-code field order and countdown, the agreement screen, and that a wrong
 * code is refused before the right one registers.
 */
package com.melriza.ybgjj.ui.activity.user;

import static com.melriza.ybgjj.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /** the codes the stand-in SMS gateway sent to phone ("SMS <phone> <code>" in the server's log) */
    static List<String> smsCodes(String phone) {
        // Every matching log line ends with the code, so the text after the last space is kept, in
        // log order.
        return TestSupport.serverLog("SMS " + phone + " ").stream().map(l -> l.substring(l.lastIndexOf(' ') + 1))
                .collect(Collectors.toList());
    }

    /** clicks a get-code button and returns the new code sent to phone */
    static String awaitSms(String phone, View getCode) {
        // Counting before the click and returning the code at that index picks the new one even if
        // the phone already had codes; with 2 earlier codes it waits for a third and returns index
        // 2.
        int before = smsCodes(phone).size();
        click(getCode);
        TestSupport.waitUntil(() -> smsCodes(phone).size() > before);
        return smsCodes(phone).get(before);
    }

    static RegisterActivity fill(String name, String card, String phone) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        a.fullname.setText(name);
        a.idcard.setText(card);
        a.phoneNumber.setText(phone);
        return a;
    }

    static AlertDialog register(RegisterActivity a, String code) {
        a.et_checkcode.setText(code);
        click(a.btnRegister);
        // getLatestAlertDialog stays null until some dialog is shown, so this waits for the
        // server's answer to the submit.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** a new member, logged in with the first password (the id card's last six characters) */
    static void registerAndLogIn(String name, String card, String phone) {
        RegisterActivity a = fill(name, card, phone);
        register(a, awaitSms(phone, a.get_code));
        // card.substring(12) is the last six characters of an 18-character card, the first
        // password.
        TestSupport.logIn(card, card.substring(12));
    }

    @Test
    public void getCodeChecksFieldsCountsDownAndOpensAgreement() {
        RegisterActivity a = fill("", "", "");
        // Each press reports the first empty field; filling that field before the next press moves
        // the check on, so the three messages come in order.
        String[][] steps = {{"王五", "请输入真实姓名！"}, {"511502199505053216", "请输入身份证！"}, {"13700003216", "请输入手机号码！"}};
        EditText[] fields = {a.fullname, a.idcard, a.phoneNumber};
        for (int i = 0; i < 3; i++) {
            a.get_code.performClick();
            assertEquals(steps[i][1], TestSupport.latestToast());
            fields[i].setText(steps[i][0]);
        }
        awaitSms("13700003216", a.get_code);
        // Once the countdown runs, the button text is digits followed by s.
        TestSupport.waitUntil(() -> a.get_code.getText().toString().matches("\\d+s"));
        assertEquals("获取成功", TestSupport.latestToast());
        assertFalse(a.get_code.isEnabled());
        // 300 s of looper time lets the countdown end, after which the button reads the resend
        // text and is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals("重发", a.get_code.getText().toString());
        assertTrue(a.get_code.isEnabled());
        // Even with all fields filled and a code sent, registering is refused while the code field
        // is empty.
        click(a.btnRegister);
        assertEquals("请输入验证码！", TestSupport.latestToast());

        click(a.llXieyi);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
        TextView text = Robolectric.buildActivity(AgreementActivity.class, next).setup().get().findViewById(R.id.agreement);
        assertEquals(a.getString(R.string.user_agreement), text.getText().toString());
    }

    @Test
    public void registersWithTheTextedCodeOnlyThenTheMemberLogsIn() {
        String card = "511502199707074438", phone = "13500004438";
        RegisterActivity a = fill("赵六", card, phone);
        String code = awaitSms(phone, a.get_code);
        // Picks a six-digit code that is sure to differ from the one sent.
        a.et_checkcode.setText(code.equals("000000") ? "000001" : "000000");
        click(a.btnRegister);
        TestSupport.waitUntil(() -> "验证码错误或已失效".equals(TestSupport.latestToast()));
        // A wrong code gives a toast and no success dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AlertDialog dialog = register(a, code);
        assertEquals("注册成功！初始密码为身份证后六位。", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog finishes the screen; the member then logs in with the card's last
        // six characters.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
        TestSupport.logIn(card, "074438");
    }
}
