/*
 * Loads an RSA private key from Base64 PKCS#8 text and runs RSA with PKCS#1 padding in encrypt
 * mode under that key, returning the raw bytes.
 */
package com.melriza.ybgjj.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAEncrypt {
    /** PKCS#8 私钥 (Base64) */
    public static PrivateKey loadPrivateKey(String privateKeyStr) {
        try {
            // Base64.DEFAULT accepts line breaks. Bad Base64 raises IllegalArgumentException and
            // bad key data a GeneralSecurityException, and both become IllegalStateException.
            return KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKeyStr, Base64.DEFAULT)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("invalid private key", e);
        }
    }

    /** 私钥加密（签名）：RSA/ECB/PKCS1Padding */
    public static byte[] encryptPrivateSignature(PrivateKey privateKey, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            // PKCS#1 padding takes 11 bytes, so data may be at most the key size minus 11 (117
            // bytes for a 1024-bit key); longer data throws.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
