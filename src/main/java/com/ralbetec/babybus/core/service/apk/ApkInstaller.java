/*
 * Static helpers that open another installed app by package name, or pass an APK file to the
 * system installer.
 */
package com.ralbetec.babybus.core.service.apk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.FileUtils;

import java.io.File;

/**
 * apk安装与启动
 */
public class ApkInstaller {

    public static void launchApp(Context context, String packageName) {
        // The app's own package is skipped. packageName must not be null, since equals runs
        // outside the try.
        if (!packageName.equals(context.getPackageName())) {
            try {
                // Any exception, for example when the package has no launch intent, shows a
                // not-installed toast instead of propagating.
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            } catch (Exception e) {
                ToastUtil.show(context, context.getString(R.string.common_no_install));
            }
        }
    }

    /**
     * 安装apk
     */
    public static boolean installApk(Context context, String apkPath) {
        // The result is true only when the installer activity was started; a missing, invalid or
        // empty file, or any exception, gives false.
        boolean canInstall = true;
        try {
            File apkFile = FileUtils.getFileFromPath(apkPath);
            if (!FileUtils.isFileValid(apkFile) || apkFile.length() <= 0) {
                canInstall = false;
            } else {
                // Makes the file readable by all users, not only its owner.
                apkFile.setReadable(true, false);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android 7 on, a content URI from the app's FileProvider replaces the
                    // file URI; its authority is the package name plus ".fileprovider", and the
                    // read grant lets the installer open it.
                    data = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    data = Uri.fromFile(apkFile);
                }
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                // NEW_TASK allows the installer to start from a context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            canInstall = false;
        }
        return canInstall;
    }

}
