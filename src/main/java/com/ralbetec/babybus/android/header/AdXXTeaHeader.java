/*
 * Extends the XXTEA header for ad requests by adding the push registration token and its type, so
 * every ad request carries the device's push identity.
 */
package com.ralbetec.babybus.android.header;

import android.support.annotation.Keep;

import com.ralbetec.babybus.android.push.PushDataHelper;
import com.ralbetec.babybus.core.network.header.XXTeaHeader;

import java.util.Map;

/**
 * 广告接口的动态请求头（HeaderConstant.XXTEA_HEAD_NAME）：基础层的产品ID与key（广告请求体也用基础层的key加密），
 * 加上推送Token，广告服务器按它认出用户
 */
@Keep
public class AdXXTeaHeader extends XXTeaHeader {

    @Override
    public void appendOrEditParam(Map<String, String> map) {
        map.put("Token", PushDataHelper.getInstance().getPushRegId());
        // TokenType is numeric, so it is turned into text to fit the String map.
        map.put("TokenType", PushDataHelper.getInstance().getPushTokenType() + "");
    }
}
