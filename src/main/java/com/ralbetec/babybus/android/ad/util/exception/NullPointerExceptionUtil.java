/*
 * Always throws NullPointerException with a fixed message, so the method never returns normally.
 */
package com.ralbetec.babybus.android.ad.util.exception;

/**
 * Description : 空指针异常处理
 */

public class NullPointerExceptionUtil {
    public static void throwAdContainerViewNull() {
        throw new NullPointerException("广告容器adContainerView不能为空");
    }
}
