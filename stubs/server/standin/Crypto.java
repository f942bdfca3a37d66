/*
 * Stand-in server (see StandInServer): the server's half of the app's cryptography, keys from
 * stubs/data/keys.properties. AES/ECB/PKCS5Padding with Base64 (util.AES); headparaMD5 = Base64 of
 * RSA/ECB/PKCS1Padding over the lowercase hex MD5 of "k1=v1&k2=v2..." (names from headpara),
 * encrypted with the app's private key; SM4/ECB/PKCS7Padding with Base64 and an HMAC-SM3 hex
 * signature (BaseApplication.getGmPwd).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;

public final class Crypto {
    private static final Properties KEYS = Data.properties("keys.properties");

    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    private Crypto() {
    }

    /** "" when the text is empty or no AES text of this key */
    public static String aesDecrypt(String text) {
        if (text == null || text.isEmpty()) return "";
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEYS.getProperty("aes_key").getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5Hex(String text) throws Exception {
        return Hex.toHexString(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** headparaMD5 checked against headpara and the request's own parameter values */
    static boolean signatureOk(Req req) {
        if (req.headpara == null || req.headparaMD5 == null || req.headpara.isEmpty()) return false;
        try {
            StringBuilder sb = new StringBuilder();
            for (String name : req.headpara.split(",")) {
                String v = req.params.containsKey(name) ? req.params.get(name) : "null";
                sb.append(sb.length() == 0 ? "" : "&").append(name).append('=').append(v);
            }
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.getDecoder().decode(KEYS.getProperty("rsa_public_key"))));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            String signed = new String(c.doFinal(Base64.getMimeDecoder().decode(req.headparaMD5)), StandardCharsets.UTF_8);
            return signed.equals(md5Hex(sb.toString()));
        } catch (Exception e) {
            return false;
        }
    }

    private static SecretKeySpec sm4Key() {
        return new SecretKeySpec(Hex.decode(KEYS.getProperty("gm_key")), "SM4");
    }

    public static String sm4Encrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance("SM4/ECB/PKCS7Padding", "BC");
        c.init(Cipher.ENCRYPT_MODE, sm4Key());
        return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String sm4Decrypt(String text) throws Exception {
        Cipher c = Cipher.getInstance("SM4/ECB/PKCS7Padding", "BC");
        c.init(Cipher.DECRYPT_MODE, sm4Key());
        return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    /** HMAC-SM3 of the text under the SM4 key, lowercase hex */
    public static String sm3Sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HMACSM3", "BC");
        mac.init(new SecretKeySpec(Hex.decode(KEYS.getProperty("gm_key")), "HMACSM3"));
        return Hex.toHexString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
