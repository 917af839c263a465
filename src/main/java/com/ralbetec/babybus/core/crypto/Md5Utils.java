/*
 * Computes MD5 digests as 32-character lowercase hex strings; the String overload encodes as UTF-8
 * and then delegates to the byte-array overload.
 */
package com.ralbetec.babybus.core.crypto;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要（32位小写十六进制）：帐号接口的密码、帐号网页的签名参数
 */
public class Md5Utils {

    public static String md5(String text) {
        return md5(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String md5(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns the signed byte into 0 to 255, so %02x always gives
                // exactly two digits; for example, byte -1 becomes ff rather than a sign-extended
                // value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this is not expected; it is
            // rethrown unchecked so the method signature has no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
