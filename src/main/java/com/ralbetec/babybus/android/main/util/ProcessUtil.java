/*
 * Decides whether the caller runs in the app's main process. It looks up the current PID among the
 * running app processes and compares that process's name with the package name.
 */
package com.ralbetec.babybus.android.main.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class ProcessUtil {

    /**
     * 判断该进程是否为主进程
     */
    public static boolean isMainProcess(Context context) {
        boolean isMain = true;
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        try {
            String myProcessName = getProcessName(context, myPid);
            if (!TextUtils.isEmpty(myProcessName)) {
                // A name made of the package name followed by :push differs from the package name,
                // so it is not the main process. If no name is found, or the lookup throws, the
                // result stays true.
                if (!myProcessName.equals(mainProcessName) || myProcessName.startsWith(mainProcessName + ":")) {
                    isMain = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMain;
    }

    /**
     * 获取进程名
     */
    public static String getProcessName(Context context, int pid) {
        // Returns the name of the running process with the given PID, or an empty string when none
        // matches.
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

}
