/*
 * Holds ad-module settings in static fields. Each setter overwrites its field for the rest of the
 * process, and the values are shared by every caller, so a later call replaces an earlier one.
 */
package com.ralbetec.babybus.core.util;

/**
 * Description：广告模块的应用配置（BbAd.Builder 设置）
 */
public class AppConfig {

    /**
     * Until a setter runs, the int fields stay 0 and the String fields stay null.
     */
    private static int projectId;
    private static int productId;
    private static int chId;
    private static String chCode;
    private static String sdkVerName;
    private static int sdkVerCode;
    private static String secretKey;
    private static String xxteaKey;

    public static void setProjectId(int projectId) {
        AppConfig.projectId = projectId;
    }

    public static void setProductId(int productId) {
        AppConfig.productId = productId;
    }

    public static void setChId(int chId) {
        AppConfig.chId = chId;
    }

    public static void setChCode(String chCode) {
        AppConfig.chCode = chCode;
    }

    public static void setSdkVerName(String sdkVerName) {
        AppConfig.sdkVerName = sdkVerName;
    }

    public static void setSdkVerCode(int sdkVerCode) {
        AppConfig.sdkVerCode = sdkVerCode;
    }

    public static void setSecretKey(String secretKey) {
        AppConfig.secretKey = secretKey;
    }

    public static void setXxteaKey(String xxteaKey) {
        AppConfig.xxteaKey = xxteaKey;
    }
}
