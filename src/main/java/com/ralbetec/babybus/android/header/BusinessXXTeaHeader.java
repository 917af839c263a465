/*
 * Supplies BaseHeader with the product id, secret key and XXTEA key held by AppKeys, and adds the
 * push registration details to outgoing request parameters.
 */
package com.ralbetec.babybus.android.header;

import android.support.annotation.Keep;

import com.ralbetec.babybus.android.push.PushDataHelper;
import com.ralbetec.babybus.core.util.AppKeys;
import com.ralbetec.babybus.core.network.header.BaseHeader;

import java.util.Map;

@Keep
public class BusinessXXTeaHeader extends BaseHeader {

    @Override
    public String getProductID() {
        return String.valueOf(AppKeys.getProductId());
    }

    @Override
    public String getSecretKey() {
        return AppKeys.getSecretKey();
    }

    @Override
    public String getXXteaKey() {
        return AppKeys.getXXteaKey();
    }

    @Override
    public void appendOrEditParam(Map<String, String> map) {
        if (map != null) {
            // Token is the push registration id and TokenType is its type as text. A null map is
            // left untouched, and any existing values under these keys are overwritten.
            map.put("Token", PushDataHelper.getInstance().getPushRegId());
            map.put("TokenType", PushDataHelper.getInstance().getPushTokenType() + "");
        }
    }
}
