/*
 * Every screen subclass runs onCreate here first. It builds the shared params map with the common
 * request fields, hands that map to NetworkApi as header params, then loads the evaluation
 * business list from a raw JSON resource. A subclass then puts its business fields into params and
 * calls setPublicParams so the headers are rebuilt from the full map, and getPublicField turns the
 * same map into a query string. The other helpers wire the title bar, inflate the date-range
 * header, read login values from SPTools, check password strength and show the prompt and
 * evaluation dialogs.
 */
package com.melriza.ybgjj.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melriza.appcommon.view.ProgressView;
import com.melriza.okgo.model.HttpParams;
import com.melriza.ybgjj.BaseApplication;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.NetworkApi;
import com.melriza.ybgjj.model.entity.FwpjListBean;
import com.melriza.ybgjj.util.SPTools;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 所有界面的基类：标题栏（返回/首页）、公共请求参数、日期区间头部、登录用户信息、服务评价提示。
 */
public class BaseActivity extends Activity {

    /** 8-16 位，同时含大写字母、小写字母、数字和特殊符号 */
    private static final Pattern PASSWORD =
            Pattern.compile("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[^a-zA-Z\\d]).{8,16}$");

    /**
     * Set to this in onCreate.
     */
    public Activity activity;
    /** 请求参数：公共参数 + 各界面的业务参数 */
    public HashMap<String, String> params;
    /**
     * Read only inside initPublicParams, which runs during onCreate. Assigning it after
     * super.onCreate therefore leaves params unchanged, so screens put "buzType" into params
     * directly, as YYYActivity does.
     */
    public String buzType;
    public ProgressView mProgressView;
    public HttpParams httpParams;
    /** initDate() 生成的日期区间头部 (layout/include_date_header) */
    public View view_header;
    public View startPickDate, endPickDate;
    public TextView textStartDate, textEndDate, btn_query;
    /** 查询区间 yyyy-MM-dd：默认为一年前的今天至今天 */
    public String startDate, endDate;
    /** 服务评价的业务列表 (res/raw/fwpj.json) */
    public FwpjListBean fwpjListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Runs before the subclass's own onCreate body, so params already exists when the subclass
        // adds its fields.
        initPublicParams();
        // The reader is closed by try-with-resources. If the file is missing or malformed, the
        // error is only logged and fwpjListBean stays null.
        try (Reader in = new InputStreamReader(getResources().openRawResource(R.raw.fwpj), StandardCharsets.UTF_8)) {
            fwpjListBean = new Gson().fromJson(in, FwpjListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a content view that holds a TextView with id title. If it is called before
     * setContentView, findViewById returns null and this line throws.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    /** 显示返回键：关闭当前界面 */
    public void setLeftBtnVisible() {
        View back = findViewById(R.id.header_icon_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 显示首页键：回到 MainActivity，关闭其上的界面 */
    public void setRightBtnVisible() {
        View home = findViewById(R.id.header_icon_home);
        home.setVisibility(View.VISIBLE);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP brings back the existing MainActivity,
                // passing it the intent through onNewIntent, and closes every activity above it
                // instead of creating a second home screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /** 生成日期区间头部 view_header，默认区间为一年前的今天至今天 */
    public void initDate() {
        // Inflated with a null parent, so it is not attached to anything; the caller has to add
        // view_header to its own layout.
        view_header = LayoutInflater.from(this).inflate(R.layout.include_date_header, null);
        startPickDate = view_header.findViewById(R.id.startPickDate);
        endPickDate = view_header.findViewById(R.id.endPickDate);
        textStartDate = (TextView) view_header.findViewById(R.id.textStartDate);
        textEndDate = (TextView) view_header.findViewById(R.id.textEndDate);
        btn_query = (TextView) view_header.findViewById(R.id.btn_query);
        // Locale.CHINA keeps the yyyy-MM-dd text the same whatever the device locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        endDate = format.format(calendar.getTime());
        // Calendar.add keeps the month and day and moves back one year; when that day does not
        // exist in the earlier year, it is clamped to the month's last day.
        calendar.add(Calendar.YEAR, -1);
        startDate = format.format(calendar.getTime());
        textStartDate.setText(startDate);
        textEndDate.setText(endDate);
    }

    /** 公共请求参数，并设为请求头参数 */
    public void initPublicParams() {
        params = new HashMap<>();
        params.put("centerId", "00083100");
        // Encrypts the plain stored user id. When nobody is logged in, the empty default is what
        // gets encrypted.
        params.put("userId", NetworkApi.getInstance().getAes().encrypt(getUserId_2()));
        params.put("usertype", "10");
        params.put("deviceType", "2");
        params.put("deviceToken", BaseApplication.mApp.getAndroidId());
        params.put("currenVersion", "" + BaseApplication.mApp.getVersionName());
        params.put("channel", "10");
        params.put("appid", NetworkApi.getInstance().getAes().encrypt("YOUR_APP_ID"));
        params.put("appkey", NetworkApi.getInstance().getAes().encrypt("YOUR_APP_KEY"));
        params.put("appToken", "");
        // Read once in onCreate, so a later network change shows up only when the screen is
        // created again.
        params.put("clientIp", BaseApplication.mApp.getIPAddress(this));
        params.put("buzType", buzType == null ? "" : buzType);
        // Subclasses call setPublicParams again after adding business fields, so the headers cover
        // those fields too.
        NetworkApi.getInstance().setHeadParams(params);
    }

    /** 业务参数放入 params 之后调用：headpara / headparaMD5 按 params 的全部参数生成 */
    public void setPublicParams() {
        NetworkApi.getInstance().setHeadParams(params);
    }

    /** 公共参数拼成的查询串 "?k=v&..."，业务类型为 buzType */
    public String getPublicField(String buzType) {
        // Works on a copy, so the buzType argument overrides the value only in the returned string
        // and leaves params untouched. The pairs come in HashMap iteration order, not insertion
        // order.
        Map<String, String> fields = new HashMap<>(params);
        fields.put("buzType", buzType);
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                // The first pair gets "?" and the rest get "&". Values are URL-encoded as UTF-8
                // and a null value becomes empty, so "a b" becomes "a+b"; keys are not encoded.
                sb.append(sb.length() == 0 ? "?" : "&").append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch does not run in
            // practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private String stored(String key) {
        // The cast expects a String under the key, and a missing key gives "".
        return (String) SPTools.get(key, "");
    }

    /** 身份证号（加密存储） */
    public String getCertinum() {
        // Returns the stored text as it is, without decrypting it; BaseApplication.getLoaneename
        // is the method that decrypts accname.
        return stored("certinum");
    }

    /** 公积金账号（加密存储） */
    public String getAccnum() {
        return stored("accnum");
    }

    /** 姓名（加密存储） */
    public String getAccname() {
        return stored("accname");
    }

    /** 贷款合同号 */
    public String getJkhtbh() {
        return stored("jkhtbh");
    }

    /** 登录用户的身份证号（明文） */
    public String getUserId_2() {
        return stored("userId");
    }

    public String getUnitaccnum() {
        return stored("unitaccnum");
    }

    public String getUnitaccname() {
        return stored("unitaccname");
    }

    public String getUnitaddr() {
        return stored("unitaddr");
    }

    public String getPhone() {
        return stored("phone");
    }

    public String getUseflag() {
        return stored("useflag");
    }

    public boolean isLogin() {
        // Logged in means the stored userId is non-empty.
        return !TextUtils.isEmpty(getUserId_2());
    }

    public boolean isPassword(String password) {
        // For example, "Abcdef1!" matches: 8 characters with an upper-case letter, a lower-case
        // letter, a digit and a symbol. "abcdef12" fails for lacking an upper-case letter and a
        // symbol, any length outside 8 to 16 fails, and null gives false instead of throwing.
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * The OK button has a null listener, so pressing it only closes the dialog.
     */
    public void showDialog(Activity activity, String msg) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", null)
                .show();
    }

    /** 离开业务界面时的服务评价提示：去评价（浏览器打开 url）或直接离开 */
    public void showDialogfwpj(final Activity activity, final String url) {
        new AlertDialog.Builder(activity)
                .setTitle("服务评价")
                .setMessage("请对本次服务进行评价")
                .setPositiveButton("去评价", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty url skips the browser, but the screen is still finished.
                        if (!TextUtils.isEmpty(url)) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                        // Both buttons finish the activity that was passed in, which need not be
                        // this one.
                        activity.finish();
                    }
                })
                .setNegativeButton("直接离开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
