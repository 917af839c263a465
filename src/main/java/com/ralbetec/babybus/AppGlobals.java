/*
 * Holds process-wide static settings: a test-mode flag, read and written through static accessors,
 * plus two app identifier strings.
 */
package com.ralbetec.babybus;

/**
 * @ClassName AppGlobals
 * @Description 全局变量
 */
public class AppGlobals {

    public static boolean testMode = false;
    public static String appId = "A001";
    public static String appCode = "";

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean testMode) {
        AppGlobals.testMode = testMode;
    }
}
