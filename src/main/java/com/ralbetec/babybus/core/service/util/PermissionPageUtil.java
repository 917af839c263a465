/*
 * Opens the system app-details settings screen for the current package, which is addressed by a
 * package URI.
 */
package com.ralbetec.babybus.core.service.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页（权限在此开启）
 */
public class PermissionPageUtil {

    private final Context context;

    public PermissionPageUtil(Context context) {
        this.context = context;
    }

    public void open() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // An Activity can start the screen in its own task; any other context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This call is not wrapped in a try, so an ActivityNotFoundException reaches the caller.
        context.startActivity(intent);
    }
}
