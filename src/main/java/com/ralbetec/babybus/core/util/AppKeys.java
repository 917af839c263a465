/*
 * Reads the business product ID and secret key through KeyConfig. getProductId throws
 * NumberFormatException when the configured value isn't an integer.
 */
package com.ralbetec.babybus.core.util;

/**
 * Description：业务层的产品ID与key，取自string资源（network_business_*）
 */
public class AppKeys {

    public static int getProductId() {
        return Integer.parseInt(KeyConfig.getString("network_business_product_id"));
    }

    public static String getSecretKey() {
        return KeyConfig.getString("network_business_secret_key");
    }

    public static String getXXteaKey() {
        return KeyConfig.getBusinessKey();
    }
}
