/*
 * Stores the active push channel type and registration id in the push_data preferences file behind
 * a lazily created singleton; PushInitUtil writes the type, and PushUtils.savePushInfo writes
 * both.
 */
package com.ralbetec.babybus.android.push;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.PrefsHelper;

/**
 * 推送注册数据：当前推送通道的 regId 和 token 类型，请求头（HeaderBuilder、BusinessXXTeaHeader）和
 * PushTokenService 读取。未注册时 regId 为空串，类型为 0。
 */
public class PushDataHelper {
    private static final String SP_NAME = "push_data";
    private static final String KEY_REG_ID = "push_reg_id";
    private static final String KEY_TOKEN_TYPE = "push_token_type";

    /**
     * volatile lets getInstance's double-checked locking hand out a fully built instance.
     */
    private static volatile PushDataHelper instance;
    private final PrefsHelper prefsHelper;

    private PushDataHelper() {
        prefsHelper = new PrefsHelper(AppContext.get(), SP_NAME);
    }

    public static PushDataHelper getInstance() {
        if (instance == null) {
            synchronized (PushDataHelper.class) {
                if (instance == null) {
                    instance = new PushDataHelper();
                }
            }
        }
        return instance;
    }

    public String getPushRegId() {
        return prefsHelper.getString(KEY_REG_ID, "");
    }

    public int getPushTokenType() {
        // The default 0 is the same value as PushInitUtil.PUSH_TYPE_JI_GUANG, so an unset type
        // reads as JPush.
        return prefsHelper.getInt(KEY_TOKEN_TYPE, 0);
    }

    public void setPushRegId(String regId) {
        prefsHelper.putString(KEY_REG_ID, regId);
    }

    public void setPushTokenType(int tokenType) {
        prefsHelper.putInt(KEY_TOKEN_TYPE, tokenType);
    }
}
