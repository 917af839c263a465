/*
 * Null check that MgDownloadManager uses to find a missing task id.
 */
package com.ralbetec.babybus.android.download.mg;

public class ObjectUtils {
    /**
     * 判断 对象  是否为空
     **/
    public static boolean isNull(final Object object) {
        if (object != null) {
            return false;
        }
        return true;
    }
}
