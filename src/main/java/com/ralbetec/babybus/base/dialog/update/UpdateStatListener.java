/*
 * Records update-dialog button taps as analytics events. Each known action code sends event "c015"
 * under "version_upgrade" with a fixed description. "NoRemind" also turns off the soft-update
 * reminder through UpdateManager. Null, empty or unknown codes send nothing.
 */
package com.ralbetec.babybus.base.dialog.update;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.babybus.base.dialog.DialogLogger;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;

public class UpdateStatListener implements DialogLogger {
    @Override
    public void log(Context context, String actionCode, Object... args) {
        if (!TextUtils.isEmpty(actionCode)) {
            //添加统计
            switch (actionCode) {
                case "CloseDialog":
                    AnalysisManager.getInstance().onEventLabel(context, "c015", "version_upgrade", "关闭弹窗");
                    break;
                case "NoRemind":
                    AnalysisManager.getInstance().onEventLabel(context, "c015", "version_upgrade", "不再提醒");
                    // This is the only step here that changes update state. Without it, "NoRemind"
                    // would only close the dialog, and the soft prompt would return on the next
                    // check.
                    UpdateManager.getInstance().clearRemindFlag();
                    break;
                case "MandatoryUpdate":
                    AnalysisManager.getInstance().onEventLabel(context, "c015", "version_upgrade", "强制升级");
                    break;
                case "softUpdate":
                    AnalysisManager.getInstance().onEventLabel(context, "c015", "version_upgrade", "软件升级");
                    break;
                case "TargertInnerURL":
                    AnalysisManager.getInstance().onEventLabel(context, "c015", "version_upgrade", "跳转内部浏览器");
                    break;
                case "TargertOutURl":
                    AnalysisManager.getInstance().onEventLabel(context, "c015", "version_upgrade", "跳转外部浏览器");
                    break;
            }
        }
    }
}
