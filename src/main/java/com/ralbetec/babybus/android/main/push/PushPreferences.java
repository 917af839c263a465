/*
 * Persists the JPush and Xiaomi regIds and the version code at which tags were set, in a private
 * preferences file behind a lazily created singleton. The channel and reported regId are not
 * stored here: those two getters read PushDataHelper, whose file is separate, so the setters in
 * this class never change them.
 */
package com.ralbetec.babybus.android.main.push;

import com.ralbetec.babybus.android.push.PushDataHelper;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.PrefsHelper;

/**
 * 推送本地存储：极光/小米的regId和设置Tags时的版本号；
 * 当前推送通道和已上报的regId取自推送模块的PushDataHelper（请求头上报的就是它）
 */
public class PushPreferences {
    private static final String SP_NAME = "push_preferences";
    private static final String KEY_JI_GUANG_REG_ID = "ji_guang_push_reg_id";
    private static final String KEY_JI_GUANG_VERSION_CODE = "current_version_code_ji_guang";
    private static final String KEY_XIAO_MI_REG_ID = "xiao_mi_push_reg_id";
    private static final String KEY_XIAO_MI_VERSION_CODE = "current_version_code_xiao_mi";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance;
     * AppContext must already be available at the first call.
     */
    private static volatile PushPreferences instance;
    private final PrefsHelper prefsHelper;

    private PushPreferences() {
        prefsHelper = new PrefsHelper(AppContext.get(), SP_NAME);
    }

    public static PushPreferences getInstance() {
        if (instance == null) {
            synchronized (PushPreferences.class) {
                if (instance == null) {
                    instance = new PushPreferences();
                }
            }
        }
        return instance;
    }

    public String getJiGuangRegId() {
        // An unset value returns a placeholder string, never null, so on first run a comparison
        // with a real regId finds them unequal.
        return prefsHelper.getString(KEY_JI_GUANG_REG_ID, "default_ji_guang_push_reg_id");
    }

    public void setJiGuangRegId(String regId) {
        prefsHelper.putString(KEY_JI_GUANG_REG_ID, regId);
    }

    public String getJiGuangVersionCode() {
        // Version codes are kept as strings; an unset one yields its placeholder rather than null.
        return prefsHelper.getString(KEY_JI_GUANG_VERSION_CODE, "default_current_version_code_ji_guang");
    }

    public void setJiGuangVersionCode(String versionCode) {
        prefsHelper.putString(KEY_JI_GUANG_VERSION_CODE, versionCode);
    }

    public String getXiaoMiRegId() {
        return prefsHelper.getString(KEY_XIAO_MI_REG_ID, "default_xiao_mi_push_reg_id");
    }

    public void setXiaoMiRegId(String regId) {
        prefsHelper.putString(KEY_XIAO_MI_REG_ID, regId);
    }

    public String getXiaoMiVersionCode() {
        return prefsHelper.getString(KEY_XIAO_MI_VERSION_CODE, "default_current_version_code_xiao_mi");
    }

    public void setXiaoMiVersionCode(String versionCode) {
        prefsHelper.putString(KEY_XIAO_MI_VERSION_CODE, versionCode);
    }

    /**
     * 当前推送通道：0极光，1小米
     */
    public int getPushChannel() {
        return PushDataHelper.getInstance().getPushTokenType();
    }

    /**
     * 已上报（请求头中）的regId
     */
    public String getReportedRegId() {
        return PushDataHelper.getInstance().getPushRegId();
    }
}
