/*
 * Keeps the Application instance in a static field set in onCreate, so static helpers such as
 * getGmPwd and other classes can reach it through mApp or getInstance(). onCreate also initialises
 * the OkGo and xUtils libraries before any screen runs. The instance methods gather device facts
 * used as request parameters: the Android ID, the version name and the first non-loopback IPv4
 * address. They also read the stored user name through AES, run SM4 encryption, decryption or
 * HMAC-SM3 signing with a key taken from resources, and POST JSON over HTTPS, returning the body
 * as text.
 */
package com.melriza.ybgjj;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import com.melriza.okgo.OkGo;
import com.melriza.ybgjj.util.AES;
import com.melriza.ybgjj.util.SPTools;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;
import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;

public class BaseApplication extends Application {

    /**
     * Null until onCreate runs. getInstance(), getGmPwd and the callers of mApp's methods depend
     * on it, so none of them may run before the Application is created.
     */
    public static BaseApplication mApp;
    /** BouncyCastle does the SM4 / SM3 work of getGmPwd; one provider instance for the app */
    private static final Provider BC = new BouncyCastleProvider();

    public static BaseApplication getInstance() {
        return mApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before OkGo and xUtils are initialised.
        mApp = this;
        OkGo.init(this);
        x.Ext.init(this);
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, so "" is returned instead and request parameters never
        // hold null from here.
        return id == null ? "" : id;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, such as NameNotFoundException, gives "" rather than an exception.
            return "";
        }
    }

    /** 本机的 IPv4 地址（第一个非回环地址），没有网络时为 "" */
    public String getIPAddress(Context context) {
        try {
            // Interfaces and their addresses are scanned in the order the platform lists them, and
            // the first IPv4 address that is not loopback wins. IPv6 addresses are skipped, and a
            // device with several networks gets whichever comes first.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 主借款人姓名：登录用户的姓名（存储时加密） */
    public String getLoaneename() {
        // The value under "accname" in SPTools is kept encrypted, so it is decrypted here with AES
        // before it is returned.
        return new AES().decrypt((String) SPTools.get("accname", ""));
    }

    /**
     * 国密：jiami = SM4/ECB/PKCS7Padding 加密 (Base64)，jiemi = 解密，qianming = HMAC-SM3 签名 (小写十六进制)；
     * 密钥为 R.string.gm_key (hex)
     */
    public static String getGmPwd(String text, String type) {
        // The resource holds the key as hex text and is decoded to raw bytes. Hex.decode runs
        // outside the try block, so bad hex is not rewrapped as IllegalStateException.
        byte[] key = Hex.decode(mApp.getString(R.string.gm_key));
        try {
            switch (type) {
                case "jiami": {
                    Cipher c = Cipher.getInstance("SM4/ECB/PKCS7Padding", BC);
                    c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "SM4"));
                    // NO_WRAP keeps the Base64 output on one line. For example, 5 bytes of UTF-8
                    // text pad to one 16-byte block, which becomes 24 Base64 characters.
                    return Base64.encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
                }
                case "jiemi": {
                    Cipher c = Cipher.getInstance("SM4/ECB/PKCS7Padding", BC);
                    c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "SM4"));
                    // Reverses jiami: it decodes the Base64, decrypts, strips the PKCS7 padding
                    // and reads the result as UTF-8. A wrong key or altered text fails the padding
                    // check with a GeneralSecurityException.
                    return new String(c.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
                }
                case "qianming": {
                    Mac mac = Mac.getInstance("HMACSM3", BC);
                    mac.init(new SecretKeySpec(key, "HMACSM3"));
                    // The SM3 MAC is 32 bytes, so the signature is always 64 lowercase hex
                    // characters.
                    return Hex.toHexString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
                }
                default:
                    // An unknown type throws instead of returning null.
                    throw new IllegalArgumentException("type: " + type);
            }
        } catch (java.security.GeneralSecurityException e) {
            // Checked crypto errors are rewrapped as unchecked, so callers declare nothing and bad
            // input surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** 以 application/json POST 报文，返回响应体 */
    public String sendJsonPost(String json, String url) throws IOException {
        // The cast needs an https URL, because a plain http URL yields a connection that is not an
        // HttpsURLConnection and the cast throws ClassCastException.
        HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, throws IOException carrying
            // the code, and the error body is not read.
            if (code != HttpsURLConnection.HTTP_OK) throw new IOException("HTTP " + code);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads in 4 KB chunks until end of stream. The bytes are decoded as UTF-8 only
                // once all of them are in, so a multibyte character split across chunks stays
                // intact.
                for (int n; (n = in.read(buf)) != -1; ) body.write(buf, 0, n);
                return body.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception alike.
            conn.disconnect();
        }
    }
}
