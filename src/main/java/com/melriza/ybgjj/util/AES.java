/*
 * Encrypts and decrypts strings with AES under a key built once from a string resource. Each call
 * creates its own Cipher, so calls share no cipher state; LoginActivity uses the instance held by
 * NetworkApi.
 */
package com.melriza.ybgjj.util;

import android.util.Base64;

import com.melriza.ybgjj.BaseApplication;
import com.melriza.ybgjj.R;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding，密钥为 R.string.aes_key，结果 Base64 (NO_WRAP) */
public class AES {
    private final SecretKeySpec key;

    public AES() {
        // The resource's UTF-8 bytes are the key itself, so they must be 16, 24 or 32 bytes long,
        // or init fails in every call.
        key = new SecretKeySpec(BaseApplication.getInstance().getString(R.string.aes_key)
                .getBytes(StandardCharsets.UTF_8), "AES");
    }

    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // A null input is treated as empty text, so encrypt never returns null.
            return Base64.encodeToString(cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, a bad key length included, surfaces unchecked.
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String text) {
        // Unlike encrypt, decrypt returns an empty or null input as "" without calling the cipher.
        // Text that is not valid Base64 or was not encrypted with this key throws
        // IllegalStateException.
        if (text == null || text.isEmpty()) return "";
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
