package com.ralbetec.babybus.core.service.push;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 推送令牌服务（由推送模块实现，通过路由按类型获取）
 */
public interface PushTokenService extends IProvider {

    /**
     * 推送注册id
     */
    String getRegId();

    /**
     * 推送通道类型
     */
    String getTokenType();
}
