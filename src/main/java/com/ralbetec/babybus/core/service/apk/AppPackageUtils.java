/*
 * Static helpers that ask the package manager about installed apps and APK files. Install checks
 * and package-info lookups use the global application context, while label and package-list
 * queries use the context the caller passes in. Most lookups catch package manager failures and
 * return false, null or an empty list instead of throwing.
 */
package com.ralbetec.babybus.core.service.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppPackageUtils {
    /**
     * 是否安装了指定应用
     *
     * @param packageName 应用包名
     * @return 是否安装
     */
    public static boolean isInstalled(String packageName) {
        boolean isInstalled = false;
        // A null or empty name returns false without querying the package manager.
        if (packageName != null && !"".equals(packageName)) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // and the catch turns that into false; the returned info itself is not used.
                PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                isInstalled = true;
            } catch (Exception e) {
                isInstalled = false;
            }
        } else {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * 返回当前安装的指定应用的包信息
     *
     * @param packageName 应用包名
     * @return 包信息
     */
    public static PackageInfo getPackageInfo2(String packageName) {
        // Returns null when the package is absent or the lookup fails, after printing the stack
        // trace.
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * 检查apk文件是否可以正常解析，判断依据是文件是否存在，文件是否大于0，文件后缀是否合法，
     * 如果合法，继续检查该apk是否可以被安卓系统解析
     *
     * @param apkFilePath apk文件路径
     * @return 是否可以正常解析
     */
    public static boolean isApkValid(String apkFilePath) {
        boolean isValid = true;
        File apkFile = FileUtils.getFile(apkFilePath);
        // Checks run cheapest first: a missing or zero-length file, then a path not ending in
        // ".apk" (case-sensitive, so ".APK" fails), then a full parse.
        if (!FileUtils.exists(apkFile) || apkFile.length() <= 0) {
            isValid = false;
        } else if (!apkFilePath.endsWith(".apk")) {
            isValid = false;
        } else {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            // getPackageArchiveInfo returns null when the archive cannot be parsed, which marks
            // the file invalid.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) {
                //此处还可以进行包名的获取，版本号的获取等等
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * 获取应用label
     */
    public static String getAppLabel(Context context, String packageName) {
        // Stays null when the app is not found.
        String label = null;
        PackageManager packageManager = context.getPackageManager();

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            label = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * 返回所有baby安装包名
     */
    public static List<String> getRalbetecAppPackages(Context context) {
        List<String> packageList = new ArrayList<>();

        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> applicationInfoList = null;

        try {
            // If the query throws, the list stays null and an empty list is returned.
            applicationInfoList = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (applicationInfoList != null && applicationInfoList.size() > 0) {
            for (ApplicationInfo applicationInfo : applicationInfoList) {
                String packageName = applicationInfo.packageName;
                // Keeps names that contain the hard-coded prefix and drops three fixed packages
                // plus any name containing this app's own package. Because this is a substring
                // match, with an own package of "a.b" the name "a.b.x" is dropped too.
                if (packageName.contains("com.ralbetec") && !packageName.contains(context.getPackageName())
                        && !packageName.contains("com.ralbetec.babybus.babysongfm")
                        && !packageName.contains("com.ralbetec.babybus.babystory")
                        && !packageName.contains("com.ralbetec.babybus.recommendInter")) {
                    packageList.add(packageName);
                }
            }
        }

        return packageList;
    }
}
