/*
 * Tests the change-password screen: first the field checks and the password rule for a logged-in
 * member, then a full change that needs a texted code and the correct old password and ends in a
 * logout. The member comes from RegisterActivityTest.registerAndLogIn, and awaitSms presses the
 * screen's get-code button and reads the code the server logged for that phone.
 */
package com.melriza.ybgjj.ui.activity.user;

import static com.melriza.ybgjj.TestSupport.click;
import static com.melriza.ybgjj.ui.activity.user.RegisterActivityTest.awaitSms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.melriza.ybgjj.TestSupport;
import com.melriza.ybgjj.ui.activity.MainActivity;
import com.melriza.ybgjj.util.SPTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditPasswordActivityTest {

    private static EditPasswordActivity open() {
        return Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
    }

    @Test
    public void okChecksTheFieldsAndThePasswordRule() {
        TestSupport.logIn();
        EditPasswordActivity a = open();
        String bad = "密码格式需为8-16位且包含大小字母、数字和特殊符号!";
        // isPassword: 8-16 characters, upper and lower case letters, a digit and a symbol
        String[][] steps = {{"", "", "请输入原密码"}, {"Abc12345!", "", "请输入新密码"}, {"Abc12345!", "Ab1!xyz", bad},
                {"Abc12345!", "Abcdefgh12345678!", bad}, {"Abc12345!", "abcdef12!", bad}, {"Abc12345!", "ABCDEF12!", bad},
                {"Abc12345!", "Abcdefgh!", bad}, {"Abc12345!", "Abcdef123", bad}, {"Abc12345!", "Abcdef12!", "请再次输入新密码"}};
        // Each step fills only the old and new fields and leaves the repeat field empty, so the
        // one valid password (Abcdef12!) stops at the prompt to repeat it; Ab1!xyz fails at 7
        // characters and Abcdefgh12345678! at 17.
        for (String[] s : steps) {
            a.oldPassword.setText(s[0]);
            a.newPassword.setText(s[1]);
            click(a.btnOk);
            // The new password is used as the assertion message, so a failure names the step.
            assertEquals(s[1], s[2], TestSupport.latestToast());
        }
    }

    @Test
    public void changeNeedsTheOldPasswordAndTheTextedCodeThenLogsOut() {
        String card = "511502199606064327", phone = "13600004327";
        RegisterActivityTest.registerAndLogIn("孙七", card, phone);
        EditPasswordActivity a = open();
        a.phoneNumber.setText(phone);
        // The wait for the sent toast makes sure the screen has handled the send before the form
        // is submitted.
        a.etCheckcode.setText(awaitSms(phone, a.getCode));
        TestSupport.waitUntil(() -> "验证码已发送".equals(TestSupport.latestToast()));
        a.oldPassword.setText("Wrong123!");
        a.newPassword.setText("Newpass12!");
        a.newPasswordAgain.setText("Newpass12!");
        click(a.btnOk);
        TestSupport.waitUntil(() -> "原密码错误".equals(TestSupport.latestToast()));
        // A wrong old password keeps the login stored and starts no screen.
        assertEquals(card, SPTools.get("userId", ""));
        assertNull(shadowOf(a).getNextStartedActivity());

        // The first password is the last six characters of the 18-character card, starting at
        // index 12.
        a.oldPassword.setText(card.substring(12));
        click(a.btnOk);
        TestSupport.waitUntil(() -> "密码修改成功，请重新登录".equals(TestSupport.latestToast()));
        assertEquals("", SPTools.get("userId", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Logging in with the new password proves the change took effect on the server side.
        TestSupport.logIn(card, "Newpass12!");
    }
}
