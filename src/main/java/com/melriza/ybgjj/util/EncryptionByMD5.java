/*
 * Returns the MD5 digest of a byte array as 32 lowercase hex characters, two per byte.
 */
package com.melriza.ybgjj.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptionByMD5 {
    /** MD5 摘要，小写十六进制 */
    public static String getMD5(byte[] source) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(source)) {
                // The & 0xff turns each byte into 0–255, so (byte) -1 prints "ff" and 1 prints
                // "01".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
