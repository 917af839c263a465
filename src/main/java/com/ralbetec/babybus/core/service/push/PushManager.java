/*
 * Reads the push registration id and channel type from a PushTokenService located through ARouter,
 * and returns empty strings instead of null.
 */
package com.ralbetec.babybus.core.service.push;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 推送令牌的读取入口，取自路由提供的 {@link PushTokenService}
 */
public class PushManager {
    private static volatile PushManager instance;

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    private PushTokenService getService() {
        // Looked up on each call rather than cached in the manager; a null result means no service
        // is available.
        return ARouter.getInstance().navigation(PushTokenService.class);
    }

    /**
     * @return 推送注册id，没有推送服务时为空串
     */
    public String getToken() {
        PushTokenService service = getService();
        String token = service == null ? null : service.getRegId();
        // Both a missing service and a null id become an empty string, so callers never need a
        // null check.
        return token == null ? "" : token;
    }

    /**
     * @return 推送通道类型，没有推送服务时为空串
     */
    public String getTokenType() {
        PushTokenService service = getService();
        String tokenType = service == null ? null : service.getTokenType();
        return tokenType == null ? "" : tokenType;
    }
}
