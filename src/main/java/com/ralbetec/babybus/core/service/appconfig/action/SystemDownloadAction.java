/*
 * Toast click handler that opens the system download manager's list of downloads; ActionNavigator
 * attaches it after a download is queued. It starts from the application context, so it needs
 * FLAG_ACTIVITY_NEW_TASK, and any failure to launch becomes a toast.
 */
package com.ralbetec.babybus.core.service.appconfig.action;

import android.app.DownloadManager;
import android.content.Intent;

import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.util.toast.ToastClickListener;

/**
 * 描述:跳转到系统下载管理器界面
 */

public class SystemDownloadAction implements ToastClickListener {

    @Override
    public void onClick() {
        try {
            Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CoreApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(CoreApplication.getContext(),"跳转系统下载失败");
            e.printStackTrace();
        }
    }
}
