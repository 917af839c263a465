/*
 * Decides whether the current announcement from the app config should be shown, and carries out
 * its action when the user acts on it. shouldShowAnnunciate looks only at the first configured
 * entry and compares its VerID with a version kept in the "appConfig" preferences.
 * saveAnnunciateVersion writes that version, so an entry stops showing once its version has been
 * saved. handleAnnunciate uses the target code to pick ActionNavigator's web view, browser or
 * download path. One lazily created instance is shared through the holder class.
 */
package com.ralbetec.babybus.core.service.appconfig.annunciate;

import android.app.Activity;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.service.appconfig.action.ActionNavigator;
import com.ralbetec.babybus.core.util.PrefsHelper;

import java.util.List;

/**
 * 描述:公告配置管理
 */

public class AnnunciateManager {

    private AnnunciateManager() {
    }

    private PrefsHelper preferences = new PrefsHelper(AppContext.getContext(), "appConfig");

    /**
     * The holder class delays creating the instance until the first getInstance call, and class
     * initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final AnnunciateManager instance = new AnnunciateManager();
    }

    public static AnnunciateManager getInstance() {
        return AnnunciateManager.SingletonHolder.instance;
    }

    public int getAnnunciateVersion() {
        // A value of -1 means no version has been saved yet.
        return preferences.getInt("sp_key_annunciate_ver", -1);
    }

    public void saveAnnunciateVersion(int version) {
        preferences.putInt("sp_key_annunciate_ver", version);
    }

    public boolean shouldShowAnnunciate() {
        boolean showAnnunciate = false;
        if (AppConfigManager.getInstance().hasAnnunciateConfig()) {
            List<AnnunciateConfigBean> annunciateConfig = AppConfigManager.getInstance().getAppConfig().getAnnunciateConfig();
            // Only the first entry is considered, and any later entries are ignored.
            AnnunciateConfigBean annunciateConfigBean = annunciateConfig.get(0);
            int version = getAnnunciateVersion();
            // Example: a stored 3 with VerID 4 shows the announcement, but a stored 4 with VerID 4
            // does not. With nothing stored (-1) it shows whatever the VerID is.
            if ((version == -1 || version != annunciateConfigBean.getVerID())
                    && annunciateConfigBean.getTargetCode() != null) {
                // A null TargetCode is skipped above, since a String switch cannot take null.
                switch (annunciateConfigBean.getTargetCode()) {
                    // NoAction still shows the announcement, though handleAnnunciate runs nothing
                    // for it. Any other code leaves the result false.
                    case "NoAction":
                    case "TargertInnerURL":
                    case "TargertOutURL":
                    case "DownLoad":
                        showAnnunciate = true;
                        break;
                }
            }
        }
        return showAnnunciate;
    }

    /**
     * 必须在UI线程调用
     *
     * @param activity
     * @param annunciateConfigBean
     */
    public void handleAnnunciate(final Activity activity, AnnunciateConfigBean annunciateConfigBean) {
        // A null bean is ignored. Codes other than the three handled below, NoAction included,
        // fall out of the switch with no action.
        if (annunciateConfigBean != null) {
            switch (annunciateConfigBean.getTargetCode()) {
                case "DownLoad":
                    // DownLoad needs its arguments, and nothing happens without them.
                    AnnunciateTargetArgsBean targetArgsJson = annunciateConfigBean.getTargetArgsJson();
                    if (targetArgsJson == null) {
                        return;
                    }
                    // When Arg1 names an app, that app is opened if possible, and the download
                    // from TargetValue runs only if opening fails. A blank or missing Arg1
                    // downloads straight away. Arg3 becomes the download name.
                    if (targetArgsJson.getArg1() != null && !targetArgsJson.getArg1().trim().isEmpty()) {
                        //先尝试打开
                        if (!AppChannelUtil.tryOpenApp(activity, targetArgsJson.getArg1())) {
                            ActionNavigator.downloadApk(activity, annunciateConfigBean.getTargetValue(), targetArgsJson.getArg3());
                        }
                    } else {
                        ActionNavigator.downloadApk(activity, annunciateConfigBean.getTargetValue(), targetArgsJson.getArg3());
                    }
                    break;
                case "TargertInnerURL":
                    ActionNavigator.openWebView(annunciateConfigBean.getTargetValue());
                    break;
                case "TargertOutURL":
                    ActionNavigator.openInBrowser(annunciateConfigBean.getTargetValue());
                    break;
            }
        }
    }

}
