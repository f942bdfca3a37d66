/*
 * Runs the user registration screen, where the user asks the server for a verification code and
 * then registers with name, ID number, phone and that code. The send-code button checks the first
 * three fields, builds an encrypted payload in yanzhengjsonObject, fills the inherited params
 * through appYZParams and sends them with userModel.imagecode; its callback starts a countdown on
 * the button. btnClick checks all four fields, builds jsonObject, shows the progress view and
 * calls doRegister, which posts with a signed header and shows a dialog that closes the screen on
 * success. A text watcher turns a lowercase x in an 18-character ID number into X.
 */
package com.melriza.ybgjj.ui.activity.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melriza.appcommon.AppCommonConstant;
import com.melriza.appcommon.view.ProgressView;
import com.melriza.okgo.model.HttpParams;
import com.melriza.ybgjj.BaseApplication;
import com.melriza.ybgjj.R;
import com.melriza.ybgjj.helper.BaseCallback;
import com.melriza.ybgjj.helper.NetworkApi;
import com.melriza.ybgjj.model.IUserModel;
import com.melriza.ybgjj.model.UserModelImp;
import com.melriza.ybgjj.ui.activity.BaseActivity;
import com.melriza.ybgjj.util.EncryptionByMD5;
import com.melriza.ybgjj.util.NetCommonCallBack;
import com.melriza.ybgjj.util.RSAEncrypt;
import com.melriza.ybgjj.util.TimeCount;
import com.melriza.ybgjj.util.ToastUtils;
import com.melriza.ybgjj.util.Toaster;

import java.security.PrivateKey;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class RegisterActivity extends BaseActivity {

    /**
     * These view fields are filled by RegisterActivity$$ViewBinder, so they must stay non-private.
     */
    EditText fullname;
    EditText idcard;
    EditText phoneNumber;
    EditText etPassword;
    EditText etPasswordAgain;
    Button btnRegister;
    CheckBox cbXieyi;
    LinearLayout llXieyi;

    EditText et_checkcode;
    Button get_code;
    /**
     * Built by showDialogSuccess; it cannot be cancelled, so only its button closes it.
     */
    protected AlertDialog dialogsuccess;
    private ProgressView mProgressView;
    /**
     * Holds the 18-character ID text from afterTextChanged until setMyText rewrites the field.
     */
    private String temp;

    /**
     * Registration payload built in btnClick or addParams and serialized by doRegister, so it must
     * be set before doRegister runs.
     */
    private JSONObject jsonObject;
    /**
     * Verification-code payload that appYZParams serializes, so it must be built before that call.
     */
    private JSONObject yanzhengjsonObject;
    private IUserModel userModel;//model层
    /**
     * Kept as a field so setMyText can add back the same instance that afterTextChanged removed.
     */
    private MyTextWathcer myTextWathcer;//身份证

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // bind must run before initView, because initView uses get_code and idcard right away.
        ButterKnife.bind(this);
        setTitle("用户注册");
        setLeftBtnVisible();
        setRightBtnVisible();
        initView();
    }

    void initView() {
        mProgressView = new ProgressView(this);
        // Sets the inherited buzType field; the request builders below also write their own
        // buzType entries into params.
        buzType = "5431";
        userModel = new UserModelImp();
        myTextWathcer = new MyTextWathcer();
        // Fields are checked in the order name, ID, phone, and only the first empty one is
        // reported.
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证所填数据是否正常，手机号，身份证等
                if ("".equals(fullname.getText().toString().trim())) {
                    Toaster.show("请输入真实姓名！");
                } else if ("".equals(idcard.getText().toString().trim())) {
                    Toaster.show("请输入身份证！");
                } else if ("".equals(phoneNumber.getText().toString().trim())) {
                    Toaster.show("请输入手机号码！");
                } else {
                    // The ID number, the phone number and the fixed value "01" are each
                    // AES-encrypted before they go into the payload.
                    yanzhengjsonObject = new JSONObject();
                    try {
                        yanzhengjsonObject.put("bodyCardNumber", NetworkApi.getInstance().getAes().encrypt(idcard.getText().toString().trim()));
                        yanzhengjsonObject.put("tel", NetworkApi.getInstance().getAes().encrypt(phoneNumber.getText().toString().trim()));
                        yanzhengjsonObject.put("busiinfo_pat",NetworkApi.getInstance().getAes().encrypt("01"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Must follow the payload build, since appYZParams puts yanzhengjsonObject
                    // into ybmapMessage.
                    appYZParams();
                    userModel.imagecode(RegisterActivity.this, "https://gjjxxfb.yibin.gov.cn/YDAPP/business/appapi700001.json", params, baseCallback3);
                }
            }
        });
        idcard.addTextChangedListener(myTextWathcer);
    }

    /**
     * Handles the code request's result; the true flag is passed to BaseCallback along with this
     * activity.
     */
    private BaseCallback baseCallback3 = new BaseCallback(this, true) {
        @Override
        public void onCacheSuccess(String result, Call call) {
            super.onCacheSuccess(result, call);
            // A cached result only relabels the button and starts no countdown.
            get_code.setText("重发");
        }

        @Override
        public void success(String result, String dataJson) {
            super.success(result, dataJson);
            Toaster.show("获取成功");
            //使用这个可以倒计时，不用管时间的换算，直接填入总共的时间和间隔时间
            TimeCount time = new TimeCount(300000, 1000, get_code);
            // 300000 ms at 1000 ms steps gives 300 one-second ticks, five minutes; each success
            // creates a new TimeCount on get_code.
            time.start();
        }
    };

    //监听身份证字符个数
    private class MyTextWathcer implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires only when the text is exactly 18 characters long and contains a lowercase x
            // somewhere.
            if (s.length() == 18 && s.toString().contains("x")) {
                temp = s.toString();
                // The watcher is removed first so the setText in setMyText does not run
                // afterTextChanged again; setMyText adds it back.
                idcard.removeTextChangedListener(this);
                setMyText();
            }
        }
    }

    //身份证末位x显示为大写
    private void setMyText() {
        // Keeps the first 17 characters and puts X in the 18th, then moves the cursor to the end
        // of the new text.
        idcard.setText(temp.substring(0, 17) + "X");
        idcard.setSelection(idcard.getText().length());
        idcard.addTextChangedListener(myTextWathcer);
    }


    /**
     * Builds the same registration payload as btnClick, then fills params with buzType 7002 and
     * the common fields and wraps them in a fresh HttpParams.
     */
    public void addParams() {
        jsonObject = new JSONObject();
        try {
            jsonObject.put("tel", NetworkApi.getInstance().getAes().encrypt(phoneNumber.getText().toString().trim()));
            // Only tel is AES-encrypted in this payload; the ID number, name and code are stored
            // as typed.
            jsonObject.put("bodyCardNumber", idcard.getText().toString().trim());
            jsonObject.put("accname", fullname.getText().toString().trim());//姓名
            jsonObject.put("checkcode", et_checkcode.getText().toString().trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("buzType", "7002");
        params.put("ybmapMessage", jsonObject.toString());
        params.put("centerId", "00083100");
        params.put("userId", NetworkApi.getInstance().getAes().encrypt(idcard.getText().toString().trim()));
        params.put("usertype", "10");
        params.put("deviceType", "2");
        params.put("deviceToken", BaseApplication.mApp.getAndroidId());
        params.put("currenVersion", BaseApplication.mApp.getVersionName());
        params.put("channel", "10");
        params.put("appid", NetworkApi.getInstance().getAes().encrypt("YOUR_APP_ID"));
        params.put("appkey", NetworkApi.getInstance().getAes().encrypt("YOUR_APP_KEY"));
        params.put("appToken", "");
        params.put("clientIp", BaseApplication.mApp.getIPAddress(this));
        params.put("money", "");
        params.put("original", "");
        params.put("encryption", "");
        params.put("transVersion", "V1.0");
        params.put("userIdType", NetworkApi.getInstance().getAes().encrypt("02"));

        // A new HttpParams is made on each call, but the inherited params map is not cleared, so
        // keys from earlier calls stay in it.
        httpParams = new HttpParams();
        httpParams.put(params);
        setPublicParams();
    }


    /**
     * Fills params for the code request with buzType 7001; it reads idcard and yanzhengjsonObject,
     * so the send-code handler's checks and payload build must come first.
     */
    public void appYZParams() {
        //获取验证码
        params.put("centerId", "00083100");
        params.put("userId", NetworkApi.getInstance().getAes().encrypt(idcard.getText().toString().trim()));
        params.put("usertype", "10");
        params.put("deviceType", "2");
        params.put("deviceToken", BaseApplication.mApp.getAndroidId());
        params.put("currenVersion", BaseApplication.mApp.getVersionName());
        params.put("channel", "10");
        params.put("appid", NetworkApi.getInstance().getAes().encrypt("YOUR_APP_ID"));
        params.put("appkey", NetworkApi.getInstance().getAes().encrypt("YOUR_APP_KEY"));
        params.put("appToken", "");
        params.put("clientIp", BaseApplication.mApp.getIPAddress(this));
        params.put("money", "");
        params.put("original", "");
        params.put("encryption", "");
        params.put("transVersion", "V1.0");
        params.put("userIdType", NetworkApi.getInstance().getAes().encrypt("02"));
        // Throws NullPointerException if yanzhengjsonObject has not been built yet.
        params.put("ybmapMessage", yanzhengjsonObject.toString());
        params.put("buzType", "7001");

        httpParams = new HttpParams();
        httpParams.put(params);
        setPublicParams();
    }

    /**
     * Called through the binder's debounced listener; four fields are checked in order, and only
     * the first empty one is reported.
     */
    public void btnClick() {
        if ("".equals(fullname.getText().toString().trim())) {
            Toaster.show("请输入真实姓名！");
        } else if ("".equals(idcard.getText().toString().trim())) {
            Toaster.show("请输入身份证！");
        } else if ("".equals(phoneNumber.getText().toString().trim())) {
            Toaster.show("请输入手机号码！");
        } else if (("").equals(et_checkcode.getText().toString().trim())) {
            Toaster.show("请输入验证码！");
        } else {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("tel", NetworkApi.getInstance().getAes().encrypt(phoneNumber.getText().toString().trim()));
                jsonObject.put("bodyCardNumber", idcard.getText().toString().trim());
                jsonObject.put("accname", fullname.getText().toString().trim());//姓名
                jsonObject.put("checkcode", et_checkcode.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("TAG", "1111");
            // The progress view is shown before the request starts; the callbacks in doRegister
            // hide it again.
            mProgressView.show();//先显示
            doRegister();
        }
    }


    /**
     * Posts the registration with an xUtils request that is separate from the inherited params,
     * adding a header that lists the field names and a header that holds a signature over their
     * values.
     */
    public void doRegister(){
        Log.e("TAG", "2222");
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://gjjxxfb.yibin.gov.cn/YDAPP/business/appapi700002.json");
        // The names appear in the same order as the key=value pairs signed below and the body
        // fields added after.
        String headPara = "centerId,userId,usertype,deviceType,deviceToken,currenVersion,buzType,channel,appid,appkey,appToken,clientIp,money,original,encryption,transVersion,userIdType";
        PrivateKey privateKey = RSAEncrypt.loadPrivateKey(BaseApplication.getInstance().getString(R.string.rsa_private_key));
        // Joins the same values as the body into a key=value& string, takes its MD5 string, and
        // signs that string's bytes with the RSA private key loaded from resources.
        byte[] signString = RSAEncrypt.encryptPrivateSignature(privateKey,EncryptionByMD5.getMD5(("centerId=00083100&userId=" + NetworkApi.getInstance().getAes().encrypt(idcard.getText().toString().trim()) + "&usertype=10&deviceType=2&deviceToken=" + BaseApplication.mApp.getAndroidId() + "&currenVersion=" + BaseApplication.mApp.getVersionName() + "&buzType=7002" +
                "&channel=10&appid=" + NetworkApi.getInstance().getAes().encrypt("YOUR_APP_ID") + "&appkey=" + NetworkApi.getInstance().getAes().encrypt("YOUR_APP_KEY") + "&appToken=&clientIp=" + BaseApplication.mApp.getIPAddress(this) + "&money=&original=&encryption=&transVersion=V1.0&userIdType=" + NetworkApi.getInstance().getAes().encrypt("02")).getBytes()).getBytes());
        // Base64.DEFAULT breaks lines every 76 output characters and ends with a newline, so all
        // newlines are removed to keep the header on one line.
        String headParaMD5 = Base64.encodeToString(signString, Base64.DEFAULT).replaceAll("\n","");
        params.addHeader("headpara", headPara);
        params.addHeader("headparaMD5", headParaMD5);

        // Each body value repeats a value in the signed string above; if one is changed, the other
        // must change with it or the two will no longer match.
        params.addBodyParameter("centerId","00083100");
        params.addBodyParameter("userId",NetworkApi.getInstance().getAes().encrypt(idcard.getText().toString().trim()));
        params.addBodyParameter("usertype","10");
        params.addBodyParameter("deviceType","2");
        params.addBodyParameter("deviceToken", BaseApplication.mApp.getAndroidId());
        params.addBodyParameter("currenVersion",BaseApplication.mApp.getVersionName());
        params.addBodyParameter("buzType","7002");
        params.addBodyParameter("channel","10");
        params.addBodyParameter("appid",NetworkApi.getInstance().getAes().encrypt("YOUR_APP_ID"));
        params.addBodyParameter("appkey",NetworkApi.getInstance().getAes().encrypt("YOUR_APP_KEY"));
        params.addBodyParameter("appToken","");
        params.addBodyParameter("clientIp",BaseApplication.mApp.getIPAddress(this));
        params.addBodyParameter("money","");
        params.addBodyParameter("original","");
        params.addBodyParameter("encryption","");
        params.addBodyParameter("transVersion","V1.0");
        params.addBodyParameter("userIdType",NetworkApi.getInstance().getAes().encrypt("02"));
        // Sends the payload that btnClick built; ybmapMessage is not part of the signed string.
        params.addBodyParameter("ybmapMessage", jsonObject.toString());
        x.http().post(params, new NetCommonCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "3333");
                Log.i("TAG","result==="+result);
                // A body that is not JSON, or one without recode or msg, throws here before the
                // progress view is dismissed.
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                String code = jsonObject.get("recode").getAsString();
                String error = jsonObject.get("msg").getAsString();
                // Any recode other than AppCommonConstant.SUCCESS shows the server's msg text as a
                // long toast.
                if (AppCommonConstant.SUCCESS.equals(code)) {
                    mProgressView.dismiss();//关闭
                    showDialogSuccess("注册成功！初始密码为身份证后六位。");
                } else {
                    mProgressView.dismiss();//关闭
                    ToastUtils.showLong(RegisterActivity.this, error);
                }

                super.onSuccess(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mProgressView.dismiss();//关闭
                Log.e("TAG", "8888"+ex.toString());
                if (ex.toString().indexOf("ConnectException") > -1){
                    ToastUtils.showShort(x.app(), "请检查网络设置!");
                }else if (ex.toString().indexOf("SocketTimeoutException") > -1){
                    ToastUtils.showShort(x.app(), "请求服务器超时!");
                }
            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so dismiss can be called twice in one
                // request.
                super.onFinished();
                mProgressView.dismiss();//关闭
            }
        });
    }

    public void xyBtnClick() {
        //用户协议
        startActivity(new Intent(this, AgreementActivity.class));
    }

    /**
     * The dialog's only button dismisses it and finishes the activity, so a successful
     * registration leaves this screen.
     */
    protected void showDialogSuccess(String str) {
        dialogsuccess = new AlertDialog.Builder(this)
                .setTitle("提示").setMessage(str).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create();
        dialogsuccess.show();
    }
}
