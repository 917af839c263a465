package com.ralbetec.babybus.core.util;

/**
 * Description：广告接口加解密用的key（基础层的XXTEA key）
 */
public class KeyUtil {

    public static String getKey() {
        return KeyConfig.getBaseKey();
    }
}
