/*
 * Records the chosen push channel in PushDataHelper, then registers with Xiaomi push using app
 * credentials from the IPushProvider, or initializes JPush.
 */
package com.ralbetec.babybus.android.push;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.android.push.provider.IPushProvider;
import com.ralbetec.babybus.core.AppContext;
import com.xiaomi.mipush.sdk.MiPushClient;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送初始化：根据app配置的推送类型注册极光推送（0）或小米推送（1）
 */
public class PushInitUtil {

    /**
     * 极光推送
     */
    public static final int PUSH_TYPE_JI_GUANG = 0;
    /**
     * 小米推送
     */
    public static final int PUSH_TYPE_XIAO_MI = 1;

    /**
     * 初始化推送
     *
     * @param type 推送类型
     */
    public static void initPush(int type) {
        Context context = AppContext.get();
        // 记录当前推送通道，注册成功后由接收器上报对应的regId
        PushDataHelper.getInstance().setPushTokenType(type);
        // Only 1 selects Xiaomi; any other value, e.g. 2, initializes JPush while 2 itself stays
        // stored as the type.
        if (type == PUSH_TYPE_XIAO_MI) {
            IPushProvider provider = ARouter.getInstance().navigation(IPushProvider.class);
            // The Xiaomi app id and key come from the provider found through ARouter.
            MiPushClient.registerPush(context, provider.getXiaoMiPushAppId(), provider.getXiaoMiPushAppKey());
        } else {
            JPushInterface.init(context);
        }
    }
}
