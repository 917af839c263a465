/*
 * Decides whether two device records describe the same device. It matches them first by uid, then
 * by IP plus name.
 */
package com.ralbetec.babybus.android.castscreen.hpplay;

import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/**
 * Description : 设备比较工具
 */
public class LelinkServiceUtil {

    /**
     * 判断是否是一个设备
     */
    public static boolean isSameService(LelinkServiceInfo info1, LelinkServiceInfo info2) {
        boolean isSame = false;
        try {
            // Equal non-null uids match at once; otherwise IP and name must both match. Example:
            // uid null on one side, same IP and name, gives true.
            if ((info2.getUid() != null && info1.getUid() != null && TextUtils.equals(info2.getUid(), info1.getUid())) || (TextUtils.equals(info2.getIp(), info1.getIp()) && TextUtils.equals(info2.getName(), info1.getName()))) {
                isSame = true;
            }
        } catch (Exception e) {
            LeLog.w("AssetsUtil", e);
        }
        return isSame;
    }
}
