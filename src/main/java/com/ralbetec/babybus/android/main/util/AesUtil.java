/*
 * Encrypts bytes to a Base64 string and decrypts such a string back to bytes with AES, building
 * the cipher from a configured string on each call.
 */
package com.ralbetec.babybus.android.main.util;

import android.util.Base64;

import com.ralbetec.babybus.core.util.KeyConfig;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密，key取自string资源 network_des_key（取前16字节，不足时以\0补足，
 * 向量同key），结果做Base64（NO_WRAP）
 */
public class AesUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(byte[] data) throws Exception {
        // NO_WRAP keeps the Base64 output on one line, so it can go into a request body unchanged.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(data), Base64.NO_WRAP);
    }

    public static byte[] decrypt(String data) throws Exception {
        return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = new byte[16];
        byte[] raw = KeyConfig.getString("network_des_key").getBytes("UTF-8");
        // A 10-byte value keeps its 10 bytes followed by six zero bytes, and anything over 16
        // bytes is cut, so the key is always 128 bits.
        System.arraycopy(raw, 0, key, 0, Math.min(raw.length, 16));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher;
    }
}
