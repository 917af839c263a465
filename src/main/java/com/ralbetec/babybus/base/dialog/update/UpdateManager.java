/*
 * Decides whether the configured update dialog should appear, and shows it. shouldShowUpdate
 * combines the remote alert config with two values kept in the "appConfig" preferences: the last
 * seen upper version bound and a remind flag. showUpdateDialog replaces any dialog tagged "dialog"
 * and wires in UpdateActionHandler and UpdateStatListener. That listener's "NoRemind" handling
 * calls clearRemindFlag, which suppresses soft prompts until the configured upper bound changes.
 */
package com.ralbetec.babybus.base.dialog.update;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralbetec.babybus.base.dialog.UpdateDialogFactory;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.appconfig.ActionButtonBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.appconfig.UpdateConfigBean;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.PrefsHelper;

import java.util.List;

public class UpdateManager {

    private static UpdateManager instance;
    /**
     * Holds "SoftUpdateRemindVer" and "SoftUpdateIsRemind". It is created once with the singleton,
     * from the application context.
     */
    private PrefsHelper preferences;

    private UpdateManager() {
        preferences = new PrefsHelper(AppContext.getContext(), "appConfig");
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检测是否符合更新提示版本
     */
    public boolean shouldShowUpdate() {
        boolean isForceUpdate = false;
        // Every call wipes the separate "UpdateDialog" store. The reminder state lives in
        // "appConfig" and is not affected.
        PrefsHelper sp = new PrefsHelper(AppContext.getContext(), "UpdateDialog");
        sp.clear();
//        如果配置了升级弹窗
        if (AppConfigManager.getInstance().hasAlertButtons()) {
            UpdateConfigBean bean = AppConfigManager.getInstance().getAppConfig().getAlertConfig();
            // A changed upper bound re-arms the reminder. For example, if 120 is stored with the
            // flag false and the config end is now 125, then 125 is stored and the flag is reset
            // to true.
            if (bean.getCvRegionEnd() != preferences.getInt("SoftUpdateRemindVer", 0)) {// versionCode和上次提醒版本不一致则显示提醒
                preferences.putInt("SoftUpdateRemindVer", bean.getCvRegionEnd());
                preferences.putBoolean("SoftUpdateIsRemind", true);
            }
//            检测当前versionCode是否在配置的版本内
            if (bean.getCvRegionStart() <= AppUtils.getVersionCode(AppContext.getContext()) && bean.getCvRegionEnd() >= AppUtils.getVersionCode(AppContext.getContext())) {
                List<ActionButtonBean> buttonList = bean.getButtonList();
                for (ActionButtonBean buttonBean : buttonList) {
                    if ("MandatoryUpdate".equals(buttonBean.getActionCode())) {//配置了强制升级，不看是否提醒
                        isForceUpdate = true;
                        break;
                    }
                }
                if (!isForceUpdate) {
                    // A soft update shows only while the flag is true, and the flag defaults to
                    // true when it was never written.
                    return preferences.getBoolean("SoftUpdateIsRemind", true);
                }
            }
        }
        return isForceUpdate;
    }

    /**
     * 显示更新弹窗
     */
    public void showUpdateDialog(Context context, FragmentManager fragmentManager) {
        if (shouldShowUpdate()) {
            //如果配置了升级弹窗
            UpdateConfigBean config = AppConfigManager.getInstance().getAppConfig().getAlertConfig();

            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Removing the old fragment in the same transaction keeps at most one dialog under the
            // "dialog" tag.
            CommonDialog oldDialog = (CommonDialog) fragmentManager.findFragmentByTag("dialog");
            if (oldDialog != null) {
                ft.remove(oldDialog);
                oldDialog.dismiss();
            }
            CommonDialog dialog = UpdateDialogFactory.create(context, config.getUpdateTitle(), config.getUpdateContent(), config.getButtonList(), new UpdateActionHandler(), new UpdateStatListener(), null);
            dialog.show(ft, "dialog");
        }
    }

    public static void navigateToUpdate(Context context, String url, String apkMd5, boolean isForce) {
        // Opens the "/update/main" route, passing the download URL, the expected md5 and whether
        // the update is mandatory as extras.
        ARouterManager
                .getInstance()
                .build("/update/main")
                .withString("url", url)
                .withString("md5", apkMd5)
                .withBoolean("isMandatoryUpdate", isForce)
                .navigation();
    }

    /**
     * 取消提醒
     */
    public void clearRemindFlag() {
        // Called when "NoRemind" is logged. shouldShowUpdate sets the flag back to true once the
        // configured upper bound changes.
        preferences.putBoolean("SoftUpdateIsRemind", false);
    }
}
