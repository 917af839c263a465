/*
 * Reports whether a permission is granted right now without asking the user; denied, revoked or
 * unknown permissions all give false.
 */
package com.ralbetec.babybus.android.ad.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查
 */
public class PermissionUtil {

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
