/*
 * Checks several user-area screens: the QR screen switching images, feedback being sent or
 * refused, and the personal centre's message, version and cache rows. shownWidth unwraps Glide's
 * drawables to measure the bitmap on screen, so waits can tell which image has loaded. rowText
 * idles the main looper before reading a list row so the row has been laid out.
 */
package com.melriza.ybgjj.ui.activity.user;

import static com.melriza.ybgjj.TestSupport.click;
import static com.melriza.ybgjj.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.TestSupport;
import com.melriza.ybgjj.model.entity.WkfBean;
import com.melriza.ybgjj.ui.activity.message.MessageActivity;
import com.melriza.ybgjj.ui.adapter.DxxAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /** width of the bitmap Glide shows in v (stubs/data: the Android QR is 40 px, the iOS one 56 px), 0 if none */
    private static int shownWidth(ImageView v) {
        Drawable d = v.getDrawable();
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1); // Glide's cross-fade
        d = d == null ? null : d.getCurrent(); // Glide's SquaringDrawable
        // Anything else, including no drawable, gives 0, so a wait on a width keeps polling until
        // Glide has set its bitmap.
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    @Test
    public void qrCodeShowsAndroidFirstAndTheRadioButtonsSwitch() {
        QRCodeActivity a = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        ImageView image = a.findViewById(R.id.iv_erweima);
        // The 40 px image is the Android one, so Android shows first; tapping ios switches to the
        // 56 px one.
        TestSupport.waitUntil(() -> shownWidth(image) == 40);
        a.findViewById(R.id.ios).performClick();
        TestSupport.waitUntil(() -> shownWidth(image) == 56);
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        YjfkActivity a = Robolectric.buildActivity(YjfkActivity.class).setup().get();
        // An empty submit is refused with a toast and leaves the screen open.
        a.findViewById(R.id.submit).performClick();
        TestSupport.waitUntil(() -> "请输入反馈内容".equals(TestSupport.latestToast()));
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.surgestion)).setText("希望增加提取进度查询");
        a.findViewById(R.id.submit).performClick();
        // The screen finishes on success, and only then is the success toast checked.
        TestSupport.waitUntil(a::isFinishing);
        assertEquals("反馈成功", TestSupport.latestToast());
    }

    private static String rowText(ListView list, int position, int id) {
        // getChildAt indexes laid-out children, so a position works only for rows currently on
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return text(list.getChildAt(position), id);
    }

    @Test
    public void personalCentreShowsMessagesVersionAndClearsTheCache() throws Exception {
        TestSupport.logIn();
        // 5 KB written to the cache makes the size row differ from 0K before clearing.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk").toPath(), new byte[5 * 1024]);
        MyCenterActivity a = Robolectric.buildActivity(MyCenterActivity.class).setup().get();
        ListView rows = a.findViewById(R.id.mycenter_lv);

        rows.performItemClick(null, 0, 0);
        ListView list = TestSupport.next(a, MessageActivity.class).findViewById(R.id.message_lv);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount()); // the two public messages and the member's own
        assertEquals("贷款还款提醒", rowText(list, 0, R.id.title)); // newest first
        // a message of this day a year ago shows its date and time, not "today"
        String yearAgo = LocalDate.now().minusYears(1) + " 09:30:00";
        // The bean is built from JSON with only a time and a read flag, and the adapter is called
        // directly, so the date case is checked without server data.
        WkfBean old = new Gson().fromJson("{\"messagetime\":\"" + yearAgo + "\",\"isread\":\"0\"}", WkfBean.class);
        assertEquals(yearAgo, text(new DxxAdapter(a, Arrays.asList(old)).getView(0, null, list), R.id.time));

        // The version screen's text must contain the installed versionName.
        String versionName = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        rows.performItemClick(null, 1, 1);
        assertTrue(text(TestSupport.next(a, VersionActivity.class), R.id.version).contains(versionName));

        // Row 2 shows the cache size in its version view.
        assertNotEquals("0K", rowText(rows, 2, R.id.version));
        rows.performItemClick(null, 2, 2);
        // Confirming the dialog clears the cache, after which the row shows 0K.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("0K", rowText(rows, 2, R.id.version));
    }
}
