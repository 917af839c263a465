/*
 * Keeps developer-mode settings in shared preferences: one JSON DeveloperBean under "developer", a
 * JSON list of app-supplied DeveloperExtraBean switches under "developer_others", and a plain
 * boolean for distance logging. Every getter reloads and parses the stored JSON. Every setter
 * loads it, changes one field and writes the whole object back, so no cached copy exists. The
 * static isDebug flag picks the default bean used when nothing is stored and gates several checks.
 * For that reason, setDebug and the domain setters belong before the first read or before
 * setDeveloperBean.
 */
package com.ralbetec.babybus.android.developer.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.developer.bean.DeveloperBean;
import com.ralbetec.babybus.android.developer.bean.DeveloperExtraBean;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.PrefsHelper;

import java.util.List;

public class DeveloperHelper {
    private static final String SP_KEY_DEVELOPER = "developer";
    private static final String SP_KEY_DEVELOPER_OTHERS = "developer_others";
    private static final String DISTANCE_OPEN_LOG = "distance_open_log";

    /**
     * Defaults to false. Until setDebug runs, reads fall back to release defaults and the
     * debug-gated checks take their release answers.
     */
    private static boolean isDebug;

    private static DeveloperHelper instance;
    /**
     * Static and shared by all callers; the first constructor call creates it from the application
     * context.
     */
    private static PrefsHelper sharedPreferencesHelper;

    // debug环境media域名
    public static String DEBUG_MEDIA_DOMAIN = "test.api-media.example";
    // release环境media域名
    public static String RELEASE_MEDIA_DOMAIN = "api-media.example";

    // debug环境config域名
    public static String DEBUG_CONFIG_DOMAIN = "test.api-base.example";
    // release环境config域名
    public static String RELEASE_CONFIG_DOMAIN = "api-base.example";

    // debug环境app域名
    public static String DEBUG_APP_DOMAIN = "test.api-app.example";
    // release环境app域名
    public static String RELEASE_APP_DOMAIN = "api-app.example";

    /**
     * Requires AppContext to already hold the application, because preferences are opened here.
     */
    private DeveloperHelper() {
        initSharedPreferencesHelper(AppContext.getApplication().getApplicationContext());
    }

    /**
     * Creates the shared instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static DeveloperHelper getDefault() {
        if (instance == null) {
            synchronized (DeveloperHelper.class) {
                if (instance == null) {
                    instance = new DeveloperHelper();
                }
            }
        }
        return instance;
    }

    private static void initSharedPreferencesHelper(Context context) {
        if (sharedPreferencesHelper == null) {
            sharedPreferencesHelper = new PrefsHelper(context, null);
        }
    }

    // 由外部程序员设置是否为debug环境
    public void setDebug(boolean debug) {
        // Static, so it affects every caller. It changes which defaults getDeveloperBean falls
        // back to, not values already stored.
        DeveloperHelper.isDebug = debug;
    }

    // 由外部程序员设置debug环境media域名
    public void setDebugMediaDomain(String debugMediaDomain) {
        // Only affects beans built or domains written after this call; hosts already saved keep
        // their old value. The other five domain setters behave the same way.
        DeveloperHelper.DEBUG_MEDIA_DOMAIN = debugMediaDomain;
    }

    // 由外部程序员设置release环境media域名
    public void setReleaseMediaDomain(String releaseMediaDomain) {
        DeveloperHelper.RELEASE_MEDIA_DOMAIN = releaseMediaDomain;
    }

    // 由外部程序员设置debug环境config域名
    public void setDebugConfigDomain(String debugConfigDomain) {
        DeveloperHelper.DEBUG_CONFIG_DOMAIN = debugConfigDomain;
    }

    // 由外部程序员设置release环境config域名
    public void setReleaseConfigDomain(String releaseConfigDomain) {
        DeveloperHelper.RELEASE_CONFIG_DOMAIN = releaseConfigDomain;
    }

    // 由外部程序员设置debug环境app域名
    public void setDebugAppDomain(String debugAppDomain) {
        DeveloperHelper.DEBUG_APP_DOMAIN = debugAppDomain;
    }

    // 由外部程序员设置release环境app域名
    public void setReleaseAppDomain(String releaseAppDomain) {
        DeveloperHelper.RELEASE_APP_DOMAIN = releaseAppDomain;
    }

    /**
     * Debug defaults: developer mode, ad, API and app logs, and debug ad data are on. Umeng log
     * and host replacement are off, and the debug hosts are filled in.
     */
    private String getDebugDeveloperBeanJson() {
        DeveloperBean developerBean = new DeveloperBean();
        developerBean.setDeveloper(true);
        developerBean.setShowAdLog(true);
        developerBean.setShowUmengLog(false);
        developerBean.setShowApiLog(true);
        developerBean.setShowAppLog(true);
        developerBean.setShowDebugAdData(true);
        developerBean.setOpenedHostReplace(false);
        developerBean.setMediaDomainUrl(DEBUG_MEDIA_DOMAIN);
        developerBean.setConfigDomainUrl(DEBUG_CONFIG_DOMAIN);
        developerBean.setAppDomainUrl(DEBUG_APP_DOMAIN);
        String developerStr = new Gson().toJson(developerBean);
        return developerStr;
    }

    /**
     * Release defaults turn every switch off except host replacement and fill in the release
     * hosts.
     */
    private String getReleaseDeveloperBeanJson() {
        DeveloperBean developerBean = new DeveloperBean();
        developerBean.setDeveloper(false);
        developerBean.setShowAdLog(false);
        developerBean.setShowUmengLog(false);
        developerBean.setShowApiLog(false);
        developerBean.setShowAppLog(false);
        developerBean.setShowDebugAdData(false);
        developerBean.setOpenedHostReplace(true);
        developerBean.setMediaDomainUrl(RELEASE_MEDIA_DOMAIN);
        developerBean.setConfigDomainUrl(RELEASE_CONFIG_DOMAIN);
        developerBean.setAppDomainUrl(RELEASE_APP_DOMAIN);
        String developerStr = new Gson().toJson(developerBean);
        return developerStr;
    }

    public DeveloperBean getDeveloperBean() {
        String developerStr;
        if (isDebug) {
            // The default JSON is built on every call, even when a stored value exists, because it
            // is the fallback argument to getString.
            developerStr = sharedPreferencesHelper.getString(
                    SP_KEY_DEVELOPER, getDebugDeveloperBeanJson());
        } else {
            developerStr = sharedPreferencesHelper
                    .getString(SP_KEY_DEVELOPER, getReleaseDeveloperBeanJson());
        }

        Gson gson = new Gson();
        // If nothing was ever written, this parses the defaults for the current isDebug value.
        DeveloperBean developerBean = gson.fromJson(developerStr,
                new TypeToken<DeveloperBean>() {
                }.getType());
        return developerBean;
    }

    /**
     * Overwrites any stored settings, including switches the user changed, with the defaults for
     * the current isDebug value.
     */
    public void setDeveloperBean() {
        String developerStr;
        if (isDebug) {
            developerStr = getDebugDeveloperBeanJson();
        } else {
            developerStr = getReleaseDeveloperBeanJson();
        }
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, developerStr);
    }

    /**
     * 是否开启开发者模式
     */
    public boolean isDeveloper() {
        DeveloperBean developerBean = getDeveloperBean();
        return developerBean.isDeveloper();
    }

    /**
     * Read-modify-write of the whole bean. For example, with nothing stored and isDebug true,
     * setDeveloper(false) saves the debug defaults with only isDeveloper changed to false. The
     * later boolean setters follow the same pattern.
     */
    public void setDeveloper(boolean enable) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setDeveloper(enable);

        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 是否打印广告日志
     */
    public boolean isShowAdLog() {
        DeveloperBean developerBean = getDeveloperBean();
        return developerBean.isShowAdLog();
    }

    public void setShowAdLog(boolean enable) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowAdLog(enable);

        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 是否打印友盟日志
     */
    public boolean isShowUmengLog() {
        DeveloperBean developerBean = getDeveloperBean();
        return developerBean.isShowUmengLog();
    }

    public void setShowUmengLog(boolean enable) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowUmengLog(enable);

        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 是否打印接口日志
     */
    public boolean isShowApiLog() {
        DeveloperBean developerBean = getDeveloperBean();
        return developerBean.isShowApiLog();
    }

    public void setShowApiLog(boolean enable) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowApiLog(enable);

        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 是否打印应用日志
     */
    public boolean isShowAppLog() {
        DeveloperBean developerBean = getDeveloperBean();
        return developerBean.isShowAppLog();
    }

    public void setShowAppLog(boolean enable) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowAppLog(enable);

        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 是否使用特殊的广告配置
     */
    public boolean isShowDebugAdData() {
        DeveloperBean developerBean = getDeveloperBean();
        return developerBean.isShowDebugAdData();
    }

    public void setShowDebugAdData(boolean enable) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setShowDebugAdData(enable);

        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 是否打开了域名替换
     */
    public boolean isOpenedHostReplace() {
        // Release builds return true without reading preferences, so setOpenedHostReplace(false)
        // only has an effect while isDebug is true.
        if (!isDebug) {
            // 正式环境默认为真
            return true;
        } else {
            DeveloperBean developerBean = getDeveloperBean();
            return developerBean.isOpenedHostReplace();
        }
    }

    public void setOpenedHostReplace(boolean enable) {
        DeveloperBean developerBean = getDeveloperBean();
        developerBean.setOpenedHostReplace(enable);

        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 获取media环境的域名
     */
    public String getMediaDomainUrl() {
        DeveloperBean developerBean = getDeveloperBean();
        return developerBean.getMediaDomainUrl();
    }

    /**
     * The flag picks the release or debug constant as it stands now; for example, true stores the
     * current RELEASE_MEDIA_DOMAIN. The chosen host string is saved, not the flag.
     */
    public void setMediaDomainUrl(boolean release) {
        DeveloperBean developerBean = getDeveloperBean();
        String domain = release ? RELEASE_MEDIA_DOMAIN : DEBUG_MEDIA_DOMAIN;
        developerBean.setMediaDomainUrl(domain);

        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 获取config环境的域名
     */
    public String getConfigDomainUrl() {
        DeveloperBean developerBean = getDeveloperBean();
        return developerBean.getConfigDomainUrl();
    }

    public void setConfigDomainUrl(boolean release) {
        DeveloperBean developerBean = getDeveloperBean();
        String domain = release ? RELEASE_CONFIG_DOMAIN : DEBUG_CONFIG_DOMAIN;
        developerBean.setConfigDomainUrl(domain);

        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 获取app环境的域名
     */
    public String getAppDomainUrl() {
        DeveloperBean developerBean = getDeveloperBean();
        return developerBean.getAppDomainUrl();
    }

    public void setAppDomainUrl(boolean release) {
        DeveloperBean developerBean = getDeveloperBean();
        String domain = release ? RELEASE_APP_DOMAIN : DEBUG_APP_DOMAIN;
        developerBean.setAppDomainUrl(domain);

        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER, new Gson().toJson(developerBean));
    }

    /**
     * 将外部应用预留的一些选项的开关状态保存到sharedPreferences
     */
    public void setExtraOption(DeveloperExtraOption developerExtraOption) {
        // Membership in the merge below is decided by DeveloperExtraBean.equals, and the list
        // returned by the option is modified in place.
        List<DeveloperExtraBean> newExtraBeanList = developerExtraOption.getDeveloperItemList();
        List<DeveloperExtraBean> oldExtraBeanList = listDeveloperItemBean();

        // On a first save, or when nothing could be parsed, the incoming list is stored as given.
        if (oldExtraBeanList == null || oldExtraBeanList.size() <= 0) {
            sharedPreferencesHelper.putString(SP_KEY_DEVELOPER_OTHERS, new Gson().toJson(newExtraBeanList));
        } else {
            // This merge keeps stored switch states. With stored [A, B] and incoming [B, C],
            // retainAll leaves [B], removeAll leaves [C], and the result [B, C] drops A, keeps the
            // saved state of B and adds C as supplied.
            oldExtraBeanList.retainAll(newExtraBeanList);
            newExtraBeanList.removeAll(oldExtraBeanList);
            oldExtraBeanList.addAll(newExtraBeanList);
            sharedPreferencesHelper.putString(SP_KEY_DEVELOPER_OTHERS, new Gson().toJson(oldExtraBeanList));
        }
    }

    /**
     * 从sharedPreferences获取外部应用预留的一些选项的开关状态
     */
    public List<DeveloperExtraBean> listDeveloperItemBean() {
        List<DeveloperExtraBean> extraBeanList = null;
        // Any parse failure is printed and reported as null, so callers must handle null as well
        // as an empty list.
        try {
            String developerStr = sharedPreferencesHelper.getString(SP_KEY_DEVELOPER_OTHERS, "");
            Gson gson = new Gson();
            extraBeanList = gson.fromJson(developerStr, new TypeToken<List<DeveloperExtraBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extraBeanList;
    }

    /**
     * Linear search by getDescription that returns the first match. It returns null when the list
     * is missing or empty, or when nothing matches.
     */
    public DeveloperExtraBean getDeveloperExtraBean(String description) {
        List<DeveloperExtraBean> mList = listDeveloperItemBean();
        if (mList == null || mList.size() == 0) {
            return null;
        } else {
            for (DeveloperExtraBean item : mList) {
                if (item.getDescription().equals(description)) {
                    return item;
                }
            }
        }
        return null;
    }

    // 开关打开时将数值缩小为十分之一
    public int translate(String description, int initialUI) {
        return isExtraSwitchOpened(description) ? initialUI / 10 : initialUI;
    }

    /**
     * Release builds never read the stored switches and always report off. In debug, an unknown
     * description also counts as off.
     */
    public boolean isExtraSwitchOpened(String description) {
        if (!isDebug) return false;
        DeveloperExtraBean item = getDeveloperExtraBean(description);
        return item != null && item.isOpened();
    }

    /**
     * Only replaces a stored entry equal to the argument, so setExtraOption must have registered
     * the options first. An unknown bean or an empty store leaves preferences unchanged.
     */
    public void saveDeveloperItemBean(DeveloperExtraBean extraBean) {
        List<DeveloperExtraBean> mList = listDeveloperItemBean();
        if (mList == null || mList.size() <= 0) return;
        int index = mList.indexOf(extraBean);
        if (index < 0) return;
        mList.set(index, extraBean);
        sharedPreferencesHelper.putString(SP_KEY_DEVELOPER_OTHERS, new Gson().toJson(mList));
    }

    public void setDistanceLog(boolean enable) {
        // Stored in any build, but isDistanceLog ignores it unless isDebug is true.
        sharedPreferencesHelper.putBoolean(DISTANCE_OPEN_LOG, enable);
    }

    public boolean isDistanceLog() {
        // Stays false until setDistanceLog(true) has been called, and is always false in release.
        return isDebug && sharedPreferencesHelper.getBoolean(DISTANCE_OPEN_LOG, false);
    }

    /**
     * 由需要使用开发者外部自定义选项的应用调用，实现该对象即可
     */
    public interface DeveloperExtraOption {
        /**
         * setExtraOption calls this once and may remove entries from the returned list while
         * merging.
         */
        List<DeveloperExtraBean> getDeveloperItemList();
    }
}
