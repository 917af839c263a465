/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters.
 */
package com.lordelin.skfacesdklite.skutils;

import java.security.MessageDigest;

/**
 * Des:MD5
 */
public class MD5Encrypt {

    /**
     * @return 字符串（UTF-8）的32位小写MD5，出错时返回空串
     */
    public static String md5(String content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking widens each byte to 0..255, so byte -1 prints as ff rather than a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // A null content throws inside the try and also ends here.
            return "";
        }
    }
}
