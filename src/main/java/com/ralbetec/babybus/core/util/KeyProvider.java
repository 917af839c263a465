package com.ralbetec.babybus.core.util;

/**
 * Description：提供接口数据加解密所用的算法
 */
public class KeyProvider {

    /**
     * 接口数据使用XXTEA加密
     */
    public static final String XXTEA = "XXTEA";

    private static KeyProvider instance;

    public static KeyProvider getInstance() {
        if (instance == null) {
            synchronized (KeyProvider.class) {
                if (instance == null) {
                    instance = new KeyProvider();
                }
            }
        }
        return instance;
    }

    private KeyProvider() {
    }

    /**
     * 当前使用的加密算法，作为 EncryptUtil 的第一个参数
     */
    public String getKey() {
        return XXTEA;
    }
}
