/*
 * Decides whether the table-screen dialog should appear, shows it, and carries out the action of a
 * tapped button. Its state lives in the appConfig preferences: the last saved campaign version
 * plus two counters for the distance-limit path. shouldShow first tries checkParentControl, which
 * can show the dialog regardless of version and updates its counters as it runs; it then falls
 * back to a version check and an action-code whitelist. showIfNeeded runs that check and replaces
 * any existing dialog, and onButtonClick dismisses the dialog, saves the version and dispatches on
 * the action code.
 */
package com.ralbetec.babybus.core.service.appconfig.tablescreen;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.util.PrefsHelper;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.appconfig.action.ActionNavigator;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;

import java.util.regex.Pattern;

/**
 * 桌屏活动管理类
 */
public class TableScreenManager {

    /**
     * Whole-string digit match used on the video arguments before Integer.valueOf parses them in
     * onButtonClick.
     */
    private static Pattern argPattern = Pattern.compile("\\d+");
    private PrefsHelper preferences = new PrefsHelper(AppContext.getContext(), "appConfig");

    private TableScreenManager() {
    }

    public static TableScreenManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 获取已展示过的桌屏活动版本
     */
    public int getSavedVer() {
        // A value of -1 means no version has been saved yet.
        return preferences.getInt("sp_key_table_screen_ver", -1);
    }

    /**
     * 保存已展示过的桌屏活动版本
     */
    public void setSavedVer(int ver) {
        preferences.putInt("sp_key_table_screen_ver", ver);
    }

    /**
     * 判定是否应该显示桌屏活动
     * 1.配置不为null
     * 2.所有Action在本地可用
     * 3.本次版本活动不同于已保存版本
     */
    public boolean shouldShow() {
        // When the config has no buttons nothing is shown, and the distance counters are not
        // touched.
        if (!AppConfigManager.getInstance().hasTableScreenButtons()) {
            return false;
        }
        TableScreenConfigBean config = AppConfigManager.getInstance().getAppConfig().getTableScreenConfig();
        int savedVer = getSavedVer();
        //先判断距离控制，不走版本号
        boolean isShowByParentControl = checkParentControl(config, savedVer);
        if (isShowByParentControl) {
            return true;
        }
        // Once a close path has saved this VerID, the same campaign is not shown again.
        if (savedVer != -1 && savedVer == config.getVerID()) {
            return false;
        }

        // A config with more than two buttons is rejected outright, since the dialog lays out at
        // most two.
        if (config.getButtonList().size() <= 2) {
            for (TableScreenButtonBean bean : config.getButtonList()) {
                switch (bean.getActionCode()) {
                    case "PlayVideoAblum":
                        // Both video arguments must be digit strings, such as "12" and "3". A
                        // value like "12a", an empty string or null rejects the whole campaign.
                        if (!matchesArg(bean.getArg1()) || !matchesArg(bean.getArg2())) {
                            return false;
                        }
                        break;
                    case "DownLoad":
                    case "TargertInnerURL":
                    case "TargertOutURL":
                    case "CloseDialog":
                    case "SleepSetting":
                    case "Spring2019":
                        break;
                    // Any other action code, including one handled in onButtonClick but not listed
                    // here, makes the campaign unshowable.
                    default:
                        return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 检查距离控制
     * 1.按钮只能是关闭或哄睡设置，且不超过2个
     * 2.最多展示3次
     * 3.每调用4次展示一次
     */
    private boolean checkParentControl(TableScreenConfigBean bean, int savedVer) {
        // Stays 0 when any link in the config chain is null, and 0 turns the distance-limit path
        // off.
        int isLimitDistance = 0;
        try {
            isLimitDistance = AppConfigManager.getInstance()
                    .getAppConfig()
                    .getOtherConfig()
                    .getDistanceConfig()
                    .getIsLimitDistance();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (isLimitDistance == 0) {
            return false;
        }
        // Only campaigns whose one or two buttons are all CloseDialog or SleepSetting qualify for
        // this path.
        if (bean.getButtonList().size() <= 2) {
            for (TableScreenButtonBean data : bean.getButtonList()) {
                switch (data.getActionCode()) {
                    case "CloseDialog":
                    case "SleepSetting":
                        break;
                    default:
                        return false;
                }
            }
        } else {
            return false;
        }

        //已展示次数
        int showCount = preferences.getInt("sp_key_table_screen_parent_control_show_times", 0);
        // This path stops after three shows, and resetParentControl jumps straight to that cap.
        if (showCount >= 3) {
            return false;
        }
        //调用次数，每4次展示一次
        int i = preferences.getInt("sp_key_table_screen_parent_control_setup_times", 0);
        preferences.putInt("sp_key_table_screen_parent_control_setup_times", i + 1);
        if (i % 4 != 0) {
            return false;
        }
        showCount++;
        preferences.putInt("sp_key_table_screen_parent_control_show_times", showCount);
        return true;
    }

    /**
     * Setting the show count to the cap turns off the distance-limit path until this preference
     * changes.
     */
    public void resetParentControl() {
        preferences.putInt("sp_key_table_screen_parent_control_show_times", 3);
    }

    private boolean matchesArg(String arg) {
        if (arg == null) return false;
        return argPattern.matcher(arg).matches();
    }

    public void onButtonClick(DialogFragment dialogFragment, final TableScreenButtonBean bean) {
        if (bean == null) {
            return;
        }
        //无网络，提示
        if (!"CloseDialog".equals(bean.getActionCode()) && !"SleepSetting".equals(bean.getActionCode())
                && !NetworkUtil2.isNetworkAvailable(dialogFragment.getActivity())) {
            // Actions other than CloseDialog and SleepSetting need a network. Without one, only a
            // toast appears, and the dialog stays open with no version saved.
            ToastUtil.show(dialogFragment.getActivity(), dialogFragment.getActivity().getString(R.string.common_no_net));
        } else {
            final FragmentActivity activity = dialogFragment.getActivity();
            // A detached fragment returns here, before the dialog is dismissed or the version is
            // saved.
            if (activity == null) {
                return;
            } else {
                //关闭桌屏活动
                dialogFragment.dismiss();
            }
            //保存桌屏活动已保存版本
            TableScreenConfigBean config = AppConfigManager.getInstance().getAppConfig().getTableScreenConfig();
            // Any tap handled past this point saves the version, so the version check in
            // shouldShow skips this campaign next time.
            setSavedVer(config.getVerID());
            final String title = CoreApplication.getContext().getString(R.string.modulebase_analyse_table_screen);
            switch (bean.getActionCode()) {
                case "CloseDialog":
                    //关闭操作
                    AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(), title, "table_click", "");
                    break;
                case "PlayVideoAblum":
                    AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(), title, "table_click", "");
                    // Both arguments were checked as digit strings in shouldShow before the dialog
                    // could be shown.
                    ActionNavigator.openVideoPlay(Integer.valueOf(bean.getArg1()), Integer.valueOf(bean.getArg2()), "");
                    break;
                case "DownLoad":
                    AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(), title, "table_click", "");
                    // A blank Arg2 goes straight to downloading Arg1 with Arg3. Otherwise Arg2 is
                    // tried first, and the download is the fallback when tryOpen returns false.
                    if (bean.getArg2() == null || bean.getArg2().trim().isEmpty()) {
                        ActionNavigator.downloadApk(activity, bean.getArg1(), bean.getArg3());
                    } else {
                        if (!AppChannelUtil.tryOpen(activity, bean.getArg2())) {
                            ActionNavigator.downloadApk(activity, bean.getArg1(), bean.getArg3());
                        }
                    }
                    break;
                case "TargertInnerURL":
                    AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(), title, "table_click", "");
                    ActionNavigator.openWebView(bean.getArg1());
                    break;
                case "TargertOutURL":
                    AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(), title, "table_click", "");
                    ActionNavigator.openInBrowser(bean.getArg1());
                    break;
                case "SleepSetting":
                    // The event is logged and parent control is opened only after the parent check
                    // dialog is confirmed; the other callbacks do nothing.
                    new ParentCheckDialog(
                            dialogFragment.getActivity(),
                            new MobileDataDialogListener() {
                                @Override
                                public void onConfirm() {
                                    AnalysisManager.getInstance().onEventLabel(CoreApplication.getContext(), title, "table_click", "");
                                    ActionNavigator.openParentControl();
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onClose() {
                                }

                                @Override
                                public void onDismiss() {
                                }
                            },
                            true, "输入答案，进入家长设置", ""
                    ).show();
                    break;
                // This case logs no analytics event.
                case "Spring2019":
                    ActionNavigator.openSpring2019Recommend();
                    break;
            }
        }
    }

    /**
     * Any dialog already under the same tag is removed in the same transaction before the new one
     * is shown, so repeated calls do not stack dialogs.
     */
    public void showIfNeeded(FragmentManager fragmentManager) {
        if (shouldShow()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            String tag = "TableScreenDialog";
            TableScreenDialogFragment prev = (TableScreenDialogFragment) fragmentManager.findFragmentByTag(tag);
            if (prev != null) {
                fragmentTransaction.remove(prev);
                prev.dismiss();
            }
            new TableScreenDialogFragment().show(fragmentTransaction, tag);
        }
    }

    /**
     * Holder idiom: the instance, and with it the preferences, is created on the first getInstance
     * call.
     */
    private static class SingletonHolder {
        private static final TableScreenManager INSTANCE = new TableScreenManager();
    }
}
