package com.ralbetec.babybus.android.castscreen.base;

/**
 * 投屏广播集合
 *
 */
public class CastActions {
    /**
     * 断开连接
     */
    public static String disconnectAction="com.ralbetec.babybus.disconnect";

    /**
     * 链接
     */
    public static String connectAction="com.ralbetec.babybus.connect";

}
