/*
 * Delegates to EncryptUtil and passes KeyProvider's current key as the algorithm name, so both
 * methods throw unless that key equals KeyProvider.XXTEA.
 */
package com.ralbetec.babybus.core.util;

import android.content.Context;

/**
 * Description：广告接口数据加解密，与 EncryptUtil 使用同一算法
 */
public class CryptUtil {

    public static String encrypt(Context context, String key, String data) {
        return EncryptUtil.encrypt(KeyProvider.getInstance().getKey(), key, data);
    }

    public static String decrypt(Context context, String key, String data) {
        return EncryptUtil.decrypt(KeyProvider.getInstance().getKey(), key, data);
    }
}
